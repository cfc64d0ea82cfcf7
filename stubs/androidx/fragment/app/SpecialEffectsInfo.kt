// Stand-in for androidx.fragment's special-effects info (internal there): the operation and whether it pops
package androidx.fragment.app

class SpecialEffectsInfo(val operation: EffectsOperation, val isPop: Boolean)
