/*
 * Reacts to lifecycle events in one of three ways chosen by kind. Kind 0 cancels pending input
 * events at ON_STOP, using peekDecorView so that no decor view is created. Kind 1 forwards each
 * event to LifecycleInit. Any other kind keeps a StartTracker's started flag true between ON_START
 * and ON_STOP.
 */
package app.activity.compat

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import state.StartTracker

class LifecycleCallbacks(@JvmField val owner: Any, @JvmField val kind: Int) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (kind) {
            0 -> {
                val activity = owner as FragmentActivity
                if (event == Lifecycle.Event.ON_STOP) {
                    activity.window?.peekDecorView()?.cancelPendingInputEvents()
                }
            }
            1 -> LifecycleInit.onStateChanged(owner as FragmentActivity, source, event)
            else -> {
                val tracker = owner as StartTracker
                if (event == Lifecycle.Event.ON_START) tracker.started = true
                else if (event == Lifecycle.Event.ON_STOP) tracker.started = false
            }
        }
    }
}
