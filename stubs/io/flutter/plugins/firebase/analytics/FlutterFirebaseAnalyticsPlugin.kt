// Stand-in for FlutterFire's Analytics plugin: sets the user id
package io.flutter.plugins.firebase.analytics

import com.google.android.gms.tasks.TaskCompletionSource as Tcs

class FlutterFirebaseAnalyticsPlugin {
    var userId: String? = null

    companion object {
        @JvmStatic fun setUserId(plugin: FlutterFirebaseAnalyticsPlugin?, id: String?, source: Tcs<String?>?) {
            plugin!!.userId = id
            source!!.setResult(id)
        }
    }
}
