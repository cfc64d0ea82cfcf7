// Stand-in for FlutterFire's Messaging plugin and server: sends a message, answering its id
package io.flutter.plugins.firebase.messaging

import com.google.android.gms.tasks.TaskCompletionSource as Tcs

class FlutterFirebaseMessagingPlugin {
    val sent = mutableListOf<Map<String, Any>>()

    companion object {
        @JvmStatic fun sendMessage(p: FlutterFirebaseMessagingPlugin?, message: Map<String, Any>?, t: Tcs<String?>?) {
            p!!.sent += message!!
            t!!.setResult(message["messageId"] as String?)
        }
    }
}
