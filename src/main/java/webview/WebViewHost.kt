/*
 * Pairs a target with an Api that turns an option on it on or off.
 */
package webview

class WebViewHost(val api: Api, val target: Any) {
    fun interface Api {
        fun setOption(target: Any, enabled: Boolean)
    }
}
