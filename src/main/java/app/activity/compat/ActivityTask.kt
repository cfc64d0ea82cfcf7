/*
 * Lets the owner activity be finished, after its exit transition, anywhere a Runnable is accepted.
 */
package app.activity.compat

import androidx.fragment.app.FragmentActivity

// The platform's default back action, for a press that no callback handles.
class ActivityTask(@JvmField val owner: FragmentActivity, @JvmField val kind: Int) : Runnable {
    override fun run() = owner.finishAfterTransition()
}
