/*
 * computeIfAbsent makes creation atomic per key, so concurrent callers share one instance.
 */
package recognition

import java.util.concurrent.ConcurrentHashMap

/** One instance per key, made on first use. */
class InstanceCache<K : Any, V : Any>(private val create: (K) -> V) {
    private val instances = ConcurrentHashMap<K, V>()

    fun get(key: K): V = instances.computeIfAbsent(key, create)
}
