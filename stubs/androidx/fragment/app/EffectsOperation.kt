// Stand-in for androidx.fragment's special-effects operation (internal there): its fragment and pending effects
package androidx.fragment.app

class EffectsOperation(val fragment: TransitionFragment) {
    val effects = mutableListOf<AnimationEffect>()
    var isComplete = false

    fun completeEffect(effect: AnimationEffect) {
        if (effects.remove(effect) && effects.isEmpty()) isComplete = true
    }
}
