/*
 * NULL is a unique object standing in for null inside StateHolder's reference.
 */
package streaminternal

object Markers {
    val NULL = Any()
}
