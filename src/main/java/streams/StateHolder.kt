/*
 * Stores null as the NULL marker so compare-and-swap treats null like any value; comparison is by
 * identity, so an equal but distinct String fails.
 */
package streams

import java.util.concurrent.atomic.AtomicReference
import streaminternal.Markers

class StateHolder(initial: Any?) {
    private val ref = AtomicReference(initial ?: Markers.NULL)

    val value: Any?
        get() = ref.get().takeIf { it !== Markers.NULL }

    fun compareAndSwap(expect: Any?, update: Any?): Boolean =
        ref.compareAndSet(expect ?: Markers.NULL, update ?: Markers.NULL)
}
