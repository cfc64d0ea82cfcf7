/*
 * Identifies a target by backend name, so equal names share one map entry.
 */
package transport

data class TransportTarget(val backendName: String)
