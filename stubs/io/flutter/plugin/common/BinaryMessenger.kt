// Stand-in for Flutter's binary messenger (not served): keeps each channel's handler so that the Dart side can be played.
package io.flutter.plugin.common

/**
 * Flutter's BinaryMessenger is an interface passing ByteBuffers; this class passes decoded calls.
 */
class BinaryMessenger {
    val handlers = HashMap<String, MethodChannel.MethodCallHandler>()

    /** Plays the Dart side: a channel with no handler answers notImplemented, as Flutter does. */
    fun send(channel: String, call: MethodCall, result: MethodChannel.Result) {
        handlers[channel]?.onMethodCall(call, result) ?: result.notImplemented()
    }
}
