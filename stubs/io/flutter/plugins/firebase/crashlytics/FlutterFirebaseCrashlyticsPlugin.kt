// Stand-in for FlutterFire's Crashlytics plugin: user ids by app name
package io.flutter.plugins.firebase.crashlytics

import com.google.android.gms.tasks.TaskCompletionSource as Tcs
import com.google.firebase.FirebaseApp

class FlutterFirebaseCrashlyticsPlugin {
    val userIds = mutableMapOf<String, String>()

    companion object {
        @JvmStatic fun setUserIdentifier(p: FlutterFirebaseCrashlyticsPlugin?, args: Map<String, Any>?, t: Tcs<Void>?) {
            p!!.userIds[args!!["appName"] as String] = args["identifier"] as String
            t!!.setResult(null)
        }

        @JvmStatic fun getUserIdentifier(p: FlutterFirebaseCrashlyticsPlugin?, t: Tcs<String>?, app: FirebaseApp?) = t!!.setResult(p!!.userIds[app!!.name])
    }
}
