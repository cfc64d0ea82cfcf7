// Stand-in for FlutterFire's Messaging plugin and server: sends a message, answering its id
package io.flutter.plugins.firebase.messaging

import com.google.android.gms.tasks.TaskCompletionSource as Tcs

class FlutterFirebaseMessagingPlugin {
    val sent = mutableListOf<Map<String, Any>>()

    companion object {
        @JvmStatic fun sendMessage(plugin: FlutterFirebaseMessagingPlugin?, message: Map<String, Any>?, source: Tcs<String?>?) {
            plugin!!.sent += message!!
            source!!.setResult(message["messageId"] as String?)
        }
    }
}
