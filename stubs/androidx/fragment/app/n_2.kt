// Stand-in for androidx.fragment's special-effects info (shrunk name): the operation and whether it pops
package androidx.fragment.app

class n_2(val a: E0_2, val o: Boolean)
