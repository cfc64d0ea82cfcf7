// Stand-in for FlutterFire's Analytics plugin: sets the user id
package io.flutter.plugins.firebase.analytics

import com.google.android.gms.tasks.TaskCompletionSource as Tcs

class FlutterFirebaseAnalyticsPlugin {
    var userId: String? = null

    companion object {
        @JvmStatic fun setUserId(p: FlutterFirebaseAnalyticsPlugin?, id: String?, t: Tcs<String?>?) {
            p!!.userId = id
            t!!.setResult(id)
        }
    }
}
