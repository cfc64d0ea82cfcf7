// Stand-in for FlutterFire's Functions plugin: calls a function of its in-memory registry
package io.flutter.plugins.firebase.functions

import com.google.android.gms.tasks.TaskCompletionSource as Tcs

class FlutterFirebaseFunctionsPlugin {
    val functions = mutableMapOf<String, (Any?) -> Any?>()

    companion object {
        // Runs a local lambda, not the deployed callable; unknown names fail the task.
        @Suppress("UNCHECKED_CAST")
        @JvmStatic fun callFunction(plugin: FlutterFirebaseFunctionsPlugin?, args: Map<String, Any>?, source: Tcs<*>?) {
            source as Tcs<Any?>
            try { source.setResult(plugin!!.functions.getValue(args!!["functionName"] as String)(args["parameters"])) } catch (e: Exception) { source.setException(e) }
        }
    }
}
