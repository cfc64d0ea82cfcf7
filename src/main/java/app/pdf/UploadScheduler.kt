/*
 * Scheduled attempts are held in memory only.
 */
package app.pdf

import transport.TransportTarget

// The attempt each target's next upload is scheduled with; unless forced, a scheduled one stays.
class UploadScheduler {

    val scheduled = mutableMapOf<TransportTarget, Int>()

    fun schedule(target: TransportTarget, attempt: Int, force: Boolean) {
        // With the target at 2, schedule(target, 3, false) keeps 2, while schedule(target, 3,
        // true) stores 3.
        if (force || target !in scheduled) scheduled[target] = attempt
    }
}
