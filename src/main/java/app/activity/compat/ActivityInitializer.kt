/*
 * Builds one activity-scoped object on demand, chosen by kind: 0 reports the activity fully drawn,
 * 1 to 3 create lifecycle, navigation-input and saved-state factory objects, and any other kind
 * builds a back-press dispatcher.
 */
package app.activity.compat

import android.os.Build
import android.os.Handler
import android.os.Looper

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.SavedStateViewModelFactory

import handlers.HandlerTask

import navigation.NavigationEventInput

import observers.StateObserver

class ActivityInitializer(
    @JvmField val owner: FragmentActivity,
    @JvmField val kind: Int,
) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> owner.reportFullyDrawn()
        1 -> LifecycleInit.create(owner)
        2 -> NavigationEventInput().also { owner.navigationEventDispatcher.addInput(it) }
        3 -> SavedStateViewModelFactory(owner.application, owner, owner.intent?.extras)
        else -> {
            val dispatcher = BackPressDispatcher(ActivityTask(owner, 0))
            // Registration only happens on API 33+, and always on the main thread.
            if (Build.VERSION.SDK_INT >= 33) {
                // Observer registration touches the lifecycle, so off the main thread it is posted
                // to the main looper. Either way the dispatcher is returned at once, possibly
                // before it is registered.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    Handler(Looper.getMainLooper()).post(HandlerTask(27, owner, dispatcher))
                } else {
                    owner.lifecycle.addObserver(StateObserver(1, dispatcher, owner))
                }
            }
            dispatcher
        }
    }
}
