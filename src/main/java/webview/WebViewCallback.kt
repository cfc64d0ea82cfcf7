/*
 * Receives state and progress updates as integers.
 */
package webview

interface WebViewCallback {
    fun onStateChanged(state: Int)
    fun onProgressChanged(progress: Int)
}
