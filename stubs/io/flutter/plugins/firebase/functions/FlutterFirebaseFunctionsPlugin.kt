// Stand-in for FlutterFire's Functions plugin: calls a function of its in-memory registry
package io.flutter.plugins.firebase.functions

import com.google.android.gms.tasks.TaskCompletionSource as Tcs

class FlutterFirebaseFunctionsPlugin {
    val functions = mutableMapOf<String, (Any?) -> Any?>()

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmStatic fun callFunction(p: FlutterFirebaseFunctionsPlugin?, args: Map<String, Any>?, t: Tcs<*>?) {
            t as Tcs<Any?>
            try { t.setResult(p!!.functions.getValue(args!!["functionName"] as String)(args["parameters"])) } catch (e: Exception) { t.setException(e) }
        }
    }
}
