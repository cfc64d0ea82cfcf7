/*
 * Bundles a context, result receiver, executor and optional callback; the executor is readable
 * only through executor().
 */
package signinintent

import android.content.Context
import android.os.ResultReceiver

import common.ResultCallback

import java.util.concurrent.Executor

class SignInIntentHandler(
    val context: Context,
    val receiver: ResultReceiver,
    private val executor: Executor,
    val callback: ResultCallback?
) {

    fun executor() = executor
}
