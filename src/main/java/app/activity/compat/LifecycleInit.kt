/*
 * create builds a FullyDrawnReporter that runs its work through a FullyDrawnDrawListener on the
 * owner.
 */
package app.activity.compat

import androidx.activity.FullyDrawnReporter
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

object LifecycleInit {
    @JvmStatic
    fun create(owner: FragmentActivity) =
        FullyDrawnReporter(FullyDrawnDrawListener(owner)) { ActivityInitializer(owner, 0)() }

    @JvmStatic
    fun onStateChanged(owner: FragmentActivity, source: LifecycleOwner, event: Lifecycle.Event) {
        // A configuration change also destroys the activity, but its ViewModels must carry over to
        // the new one, so they are cleared only on a final destroy.
        if (event == Lifecycle.Event.ON_DESTROY && !owner.isChangingConfigurations) owner.viewModelStore.clear()
    }
}
