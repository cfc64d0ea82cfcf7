/*
 * Supplies an instance, possibly null, on each get call.
 */
package inject

interface InstanceFactory {
    fun get(): Any?
}
