// Stand-in for FlutterFire's Crashlytics plugin: user ids by app name
package io.flutter.plugins.firebase.crashlytics

import com.google.android.gms.tasks.TaskCompletionSource as Tcs
import com.google.firebase.FirebaseApp

class FlutterFirebaseCrashlyticsPlugin {
    val userIds = mutableMapOf<String, String>()

    companion object {
        @JvmStatic fun setUserIdentifier(plugin: FlutterFirebaseCrashlyticsPlugin?, args: Map<String, Any>?, source: Tcs<Void>?) {
            plugin!!.userIds[args!!["appName"] as String] = args["identifier"] as String
            source!!.setResult(null)
        }

        @JvmStatic fun getUserIdentifier(plugin: FlutterFirebaseCrashlyticsPlugin?, source: Tcs<String>?, app: FirebaseApp?) = source!!.setResult(plugin!!.userIds[app!!.name])
    }
}
