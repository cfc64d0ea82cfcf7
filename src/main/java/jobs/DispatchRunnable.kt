/*
 * When run, passes handler and code to callback; a null callback does nothing.
 */
package jobs

import common.ControllerCallback

class DispatchRunnable(val code: Int, val handler: Any?, val callback: ControllerCallback?) : Runnable {

    override fun run() {
        callback?.onDispatch(handler, code)
    }
}
