// Stand-in for androidx.fragment's Fragment (shrunk name): its enter shared-element callback, counting asks
package androidx.fragment.app

import androidx.core.app.SharedElementCallback

class H_2(private val callback: SharedElementCallback?) {
    var asked = 0

    fun getEnterTransitionCallback() = callback.also { asked++ }
}
