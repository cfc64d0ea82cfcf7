/*
 * Reports a failed selector launch to the handler's callback as GetCredentialUnknownException; a
 * null callback gets nothing.
 */
package app.tasks

import androidx.credentials.exceptions.GetCredentialUnknownException

import beginsignin.BeginSignInHandler

import signinintent.SignInIntentHandler

// code 1 reports for a BeginSignInHandler, 2 for a SignInIntentHandler.
class ControllerRunnable(val handler: Any, val code: Int) : Runnable {

    override fun run() {
        // Any code other than 1 is treated as a SignInIntentHandler; a handler of the other type
        // makes the cast throw ClassCastException.
        val callback = if (code == 1) (handler as BeginSignInHandler).callback else (handler as SignInIntentHandler).callback
        callback?.onError(GetCredentialUnknownException("Failed to launch the selector UI. Hint: ensure the `context` parameter is an Activity-based context."))
    }
}
