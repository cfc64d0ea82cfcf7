// Stand-in for FlutterFire's core plugin: deletes an app
package io.flutter.plugins.firebase.core

import com.google.android.gms.tasks.TaskCompletionSource as Tcs
import com.google.firebase.FirebaseApp

class FlutterFirebaseCorePlugin {
    companion object {
        @JvmStatic fun deleteApp(p: FlutterFirebaseCorePlugin?, app: FirebaseApp?, t: Tcs<Void>?) {
            app!!.delete()
            t!!.setResult(null)
        }
    }
}
