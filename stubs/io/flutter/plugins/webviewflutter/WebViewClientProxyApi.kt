// Stand-in for webview_flutter's WebViewClient proxy: records the calls it forwards to Dart
package io.flutter.plugins.webviewflutter

import android.webkit.*

object WebViewClientProxyApi {
    class WebViewClientImpl {
        val calls = mutableListOf<List<Any?>>()

        companion object {
            @JvmStatic fun requestLoading(impl: WebViewClientImpl?, view: WebView?, request: WebResourceRequest?) { impl!!.calls += listOf("requestLoading", view, request) }
            @JvmStatic fun onReceivedClientCertRequest(impl: WebViewClientImpl?, view: WebView?, request: ClientCertRequest?) { impl!!.calls += listOf("onReceivedClientCertRequest", view, request) }
        }
    }
}
