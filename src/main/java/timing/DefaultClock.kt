/*
 * Reads wall-clock time in milliseconds since the epoch.
 */
package timing

class DefaultClock(val kind: Int) {
    fun time() = System.currentTimeMillis()
}
