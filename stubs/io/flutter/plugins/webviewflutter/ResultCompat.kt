// Stand-in for webview_flutter's ResultCompat (not served): the Dart side's reply value, or its failure.
package io.flutter.plugins.webviewflutter

class ResultCompat(val value: Any?, val exception: Throwable? = null)
