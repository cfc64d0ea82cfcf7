/*
 * When run, reports a null result to the callback, if there is one.
 */
package support

import common.ResultCallback

class CallbackRunnable(val callback: ResultCallback?, val kind: Int) : Runnable {

    override fun run() {
        callback?.onResult(null)
    }
}
