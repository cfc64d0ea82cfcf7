/*
 * Mutable started flag, false until set, exposed as a Java field.
 */
package state

class StartTracker {
    @JvmField
    var started = false
}
