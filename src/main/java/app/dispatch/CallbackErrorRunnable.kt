/*
 * When run, passes a credential failure to the callback; a null callback makes it do nothing.
 */
package app.dispatch

import androidx.credentials.exceptions.GetCredentialException

import common.ResultCallback

class CallbackErrorRunnable(val callback: ResultCallback?, val exception: GetCredentialException, val kind: Int) : Runnable {

    override fun run() {
        callback?.onError(exception)
    }
}
