/*
 * Runs the listener's pending runnable, if any, then clears it.
 */
package tasks

import app.activity.compat.FullyDrawnDrawListener

class FrameTask(@JvmField val listener: FullyDrawnDrawListener, @JvmField val kind: Int) : Runnable {
    override fun run() {
        listener.pendingRunnable?.run()
        listener.pendingRunnable = null
    }
}
