/*
 * Lifecycle observer that, on ON_CREATE, hands the owner's OnBackInvokedDispatcher to the
 * back-press dispatcher so platform back gestures reach it.
 */
package observers

import android.os.Build

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import app.activity.compat.BackPressDispatcher

class StateObserver(
    @JvmField val kind: Int,
    @JvmField val dispatcher: BackPressDispatcher,
    @JvmField val owner: FragmentActivity,
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // onBackInvokedDispatcher exists only from API 33, so older devices skip the link.
        if (event == Lifecycle.Event.ON_CREATE && Build.VERSION.SDK_INT >= 33) {
            dispatcher.setOnBackInvokedDispatcher(owner.onBackInvokedDispatcher)
        }
    }
}
