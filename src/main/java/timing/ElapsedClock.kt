/*
 * Reads milliseconds since boot, including sleep, unaffected by wall-clock changes.
 */
package timing

import android.os.SystemClock

class ElapsedClock(val kind: Int) {
    fun time() = SystemClock.elapsedRealtime()
}
