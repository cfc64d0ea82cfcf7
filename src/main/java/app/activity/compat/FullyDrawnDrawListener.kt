/*
 * Runs a fully-drawn callback on the next draw of the activity's decor view, then detaches itself.
 * execute stores the runnable and forces a frame: it invalidates when the listener is attached and
 * otherwise posts a FrameTask for the next animation frame. onDraw runs and clears the stored
 * runnable. Once the reporter says fully drawn, or once the ten-second deadline passes with
 * nothing pending, it clears the flag and posts run, because a draw listener cannot be removed
 * during onDraw.
 */
package app.activity.compat

import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewTreeObserver

import androidx.fragment.app.FragmentActivity

import tasks.FrameTask

class FullyDrawnDrawListener(
    @JvmField val activity: FragmentActivity
) : FullyDrawnExecutor, ViewTreeObserver.OnDrawListener, Runnable {
    @JvmField
    var pendingRunnable: Runnable? = null

    @JvmField
    var drawListenerAdded = false

    @JvmField
    val deadline = SystemClock.uptimeMillis() + 10_000

    fun registerDrawListener(view: View) {
        if (!drawListenerAdded) {
            drawListenerAdded = true
            view.viewTreeObserver.addOnDrawListener(this)
        }
    }

    override fun execute(runnable: Runnable) {
        pendingRunnable = runnable
        val decorView = activity.window.decorView
        if (drawListenerAdded) {
            // invalidate may only be called on the UI thread, so other threads use postInvalidate.
            if (Looper.myLooper() == Looper.getMainLooper()) decorView.invalidate()
            else decorView.postInvalidate()
        } else {
            decorView.postOnAnimation(FrameTask(this, 10))
        }
    }

    override fun onDraw() {
        val runnable = pendingRunnable
        if (runnable != null) {
            runnable.run()
            pendingRunnable = null
            val reporter = activity.fullyDrawnReporter
            val reported = reporter.isFullyDrawnReported
            // Once drawing is reported, the listener removes itself on the next loop.
            if (reported) {
                drawListenerAdded = false
                activity.window.decorView.post(this)
            }
        } else if (SystemClock.uptimeMillis() > deadline) {
            drawListenerAdded = false
            activity.window.decorView.post(this)
        }
    }

    override fun run() {
        activity.window.decorView.viewTreeObserver.removeOnDrawListener(this)
    }
}
