/*
 * Single-method callback taking a handler and an integer code; usable as a lambda.
 */
package common

fun interface ControllerCallback {

    fun onDispatch(handler: Any?, code: Int)
}
