/*
 * Callback reporting either a result, possibly null, or an exception.
 */
package common

interface ResultCallback {

    fun onResult(result: Any?)

    fun onError(e: Exception)
}
