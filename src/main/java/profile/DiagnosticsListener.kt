package profile

interface DiagnosticsListener {
    fun install()
    fun onDeviceBoundLineBinderDetermined(result: Int, data: Any?)
}
