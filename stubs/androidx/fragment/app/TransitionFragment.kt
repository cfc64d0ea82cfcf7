// Stand-in for androidx.fragment's Fragment, whose getEnterTransitionCallback is package-private: counts asks
package androidx.fragment.app

import androidx.core.app.SharedElementCallback

class TransitionFragment(private val callback: SharedElementCallback?) {
    var asked = 0

    fun getEnterTransitionCallback() = callback.also { asked++ }
}
