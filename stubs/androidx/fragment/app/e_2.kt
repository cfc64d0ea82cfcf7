// Stand-in for androidx.fragment's animation effect (shrunk name): joins its operation's pending effects
package androidx.fragment.app

class e_2(val c: n_2) {
    init { c.a.effects += this }
}
