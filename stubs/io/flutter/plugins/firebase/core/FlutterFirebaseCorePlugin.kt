// Stand-in for FlutterFire's core plugin: deletes an app
package io.flutter.plugins.firebase.core

import com.google.android.gms.tasks.TaskCompletionSource as Tcs
import com.google.firebase.FirebaseApp

class FlutterFirebaseCorePlugin {
    companion object {
        @JvmStatic fun deleteApp(plugin: FlutterFirebaseCorePlugin?, app: FirebaseApp?, source: Tcs<Void>?) {
            app!!.delete()
            source!!.setResult(null)
        }
    }
}
