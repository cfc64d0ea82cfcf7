// Stand-in for androidx.fragment's animation effect (internal there): joins its operation's pending effects
package androidx.fragment.app

class AnimationEffect(val animationInfo: SpecialEffectsInfo) {
    init { animationInfo.operation.effects += this }
}
