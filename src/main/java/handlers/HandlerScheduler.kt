/*
 * Owns a Handler on the given looper whose removeCallbacks takes a nullable ScheduledRunnable and
 * ignores null.
 */
package handlers

import actions.ScheduledRunnable

import android.os.Handler
import android.os.Looper

class HandlerScheduler(looper: Looper) {

    val handler = ActionHandler(looper)

    class ActionHandler(looper: Looper) : Handler(looper) {

        fun removeCallbacks(action: ScheduledRunnable?) {
            if (action != null) super.removeCallbacks(action)
        }
    }
}
