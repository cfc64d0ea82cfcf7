/*
 * Tags an intent with a request type and attaches a ResultReceiver, as the TYPE and
 * RESULT_RECEIVER extras.
 */
package app.dispatch

import android.content.Intent
import android.os.ResultReceiver

object HiddenActivityIntents {

    fun prepare(receiver: ResultReceiver, intent: Intent, type: String) {
        intent.putExtra("TYPE", type)
        intent.putExtra("RESULT_RECEIVER", receiver)
    }
}
