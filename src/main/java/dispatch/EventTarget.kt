/*
 * Receives a request code with an optional payload; usable as a lambda.
 */
package dispatch

fun interface EventTarget {
    fun deliver(requestCode: Int, payload: Any?)
}
