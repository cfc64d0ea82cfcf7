// Stand-in for webview_flutter's WebViewClient proxy: records the calls it forwards to Dart
package io.flutter.plugins.webviewflutter

import android.webkit.*

object WebViewClientProxyApi {
    class WebViewClientImpl {
        val calls = mutableListOf<List<Any?>>()

        companion object {
            @JvmStatic fun requestLoading(i: WebViewClientImpl?, v: WebView?, r: WebResourceRequest?) { i!!.calls += listOf("requestLoading", v, r) }
            @JvmStatic fun onReceivedClientCertRequest(i: WebViewClientImpl?, v: WebView?, r: ClientCertRequest?) { i!!.calls += listOf("onReceivedClientCertRequest", v, r) }
        }
    }
}
