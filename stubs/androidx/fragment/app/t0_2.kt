// Stand-in for androidx.fragment's FragmentTransition (shrunk name): its platform transition impl
package androidx.fragment.app

object t0_2 {
    @JvmField val a: FragmentTransitionImpl = FragmentTransitionCompat21()
}
