// Stand-in for webview_flutter's WebChromeClient proxy (not served): answers a JS prompt with the Dart side's reply.
package io.flutter.plugins.webviewflutter

import android.webkit.JsPromptResult

class WebChromeClientProxyApi {

    class WebChromeClientImpl {

        val errors = mutableListOf<Throwable>()

        companion object {
            @JvmStatic
            fun onJsPromptReply(impl: WebChromeClientImpl?, result: JsPromptResult?, reply: ResultCompat?) {
                val error = reply!!.exception
                when {
                    error != null -> impl!!.errors.add(error)
                    reply.value != null -> result!!.confirm(reply.value as String)
                    else -> result!!.cancel()
                }
            }
        }
    }
}
