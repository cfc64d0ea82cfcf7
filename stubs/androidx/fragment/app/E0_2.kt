// Stand-in for androidx.fragment's special-effects operation (shrunk name): its fragment and pending effects
package androidx.fragment.app

class E0_2(val c: H_2) {
    val effects = mutableListOf<e_2>()
    var isComplete = false

    fun c(effect: e_2) {
        if (effects.remove(effect) && effects.isEmpty()) isComplete = true
    }
}
