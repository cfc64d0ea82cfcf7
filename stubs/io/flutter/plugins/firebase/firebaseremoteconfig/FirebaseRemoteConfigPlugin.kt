// Stand-in for FlutterFire's Remote Config plugin: sets defaults, stops listening for an app
package io.flutter.plugins.firebase.firebaseremoteconfig

import com.google.android.gms.tasks.TaskCompletionSource as Tcs
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class FirebaseRemoteConfigPlugin {
    val listening = mutableSetOf<String>()

    companion object {
        @JvmStatic fun setDefaults(defaults: Map<String, Any>?, remoteConfig: FirebaseRemoteConfig?, source: Tcs<Void>?) {
            remoteConfig!!.defaults = defaults!!
            source!!.setResult(null)
        }

        @JvmStatic fun stopListening(app: FirebaseApp?, plugin: FirebaseRemoteConfigPlugin?, source: Tcs<Void>?) {
            plugin!!.listening -= app!!.name
            source!!.setResult(null)
        }
    }
}
