/*
 * Receives a diagnostic notice and a result code with optional data.
 */
package profile

interface DiagnosticsListener {
    fun onDiagnosticReceived()
    fun onResultReceived(result: Int, data: Any?)
}
