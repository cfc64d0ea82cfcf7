/*
 * Turns a one-argument call into one of six actions, picked by the integer given at construction,
 * and casts the two stored values and the argument to the types that action needs. Cases 1 and 2
 * work the same way. If the cancellation signal is not cancelled, they build an Intent for
 * HiddenActivity that carries a pending intent under "EXTRA_FLOW_PENDING_INTENT" and start it. If
 * starting fails and the signal is still not cancelled, they post a ControllerRunnable to the
 * handler's executor. The other cases pass the values on to an executor, a handler or a static
 * helper.
 */
package app.dispatch

import actions.ScheduledRunnable

import android.app.PendingIntent
import android.content.Intent
import android.os.CancellationSignal
import android.webkit.JsPromptResult

import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.playservices.controllers.identityauth.HiddenActivity

import app.tasks.ControllerRunnable

import beginsignin.BeginSignInHandler

import com.google.android.gms.auth.api.identity.BeginSignInResult
import com.google.firebase.firestore.model.MutableDocument
import com.google.firebase.firestore.pipeline.Field
import com.google.firebase.firestore.pipeline.evaluation.EvaluationContext

import common.ResultCallback

import handlers.HandlerScheduler

import io.flutter.plugins.webviewflutter.ResultCompat
import io.flutter.plugins.webviewflutter.WebChromeClientProxyApi

import java.util.concurrent.Executor

import signinintent.SignInIntentHandler

import support.Cancellation

// Runs one of several actions, chosen by caseId, on the two stored arguments and the given one.
class SwitchCallback(val caseId: Int, val first: Any?, val second: Any?) : (Any?) -> (Any?) {

    /**
     * A value whose runtime type doesn't match its branch's cast throws ClassCastException, so
     * each caseId must be paired with the right values; for example, caseId 4 needs a
     * HandlerScheduler in first.
     */
    override fun invoke(argument: Any?): Any? {
        // Each branch casts argument to its own type. Cases 0, 1, 2 and 4 return Unit, while case 3 and
        // the default return whatever the called helper returns.
        return when (caseId) {
            // The credential exception is wrapped and run on the given executor, so the callback
            // runs there and not on the thread that called invoke.
            0 -> {
                val executor = this.first as Executor
                val callback = this.second as ResultCallback?
                executor.execute(
                    CallbackErrorRunnable(callback, argument as GetCredentialException, 0)
                )
                Unit
            }
            1 -> {
                val signal = this.first as CancellationSignal?
                val handler = this.second as BeginSignInHandler
                val context = handler.context
                val result = argument as BeginSignInResult?
                if (!Cancellation.isCancelled(signal)) {
                    val intent = Intent(context, HiddenActivity::class.java)
                    HiddenActivityIntents.prepare(handler.receiver, intent, "BEGIN_SIGN_IN")
                    // result must not be null here, because !! throws NullPointerException outside
                    // the try block and that exception reaches the caller of invoke.
                    intent.putExtra("EXTRA_FLOW_PENDING_INTENT", result!!.getPendingIntent())
                    try {
                        context.startActivity(intent)
                    } catch (e: Exception) {
                        // The signal is checked a second time because it may have been cancelled
                        // while startActivity ran; a cancelled request reports no failure.
                        if (!Cancellation.isCancelled(signal)) {
                            handler.executor().execute(ControllerRunnable(handler, 1))
                        }
                    }
                }
                Unit
            }
            // Same flow as case 1, but the PendingIntent arrives directly as the argument, the tag
            // is "SIGN_IN_INTENT", and a failure posts ControllerRunnable code 2.
            2 -> {
                val signal = this.first as CancellationSignal?
                val handler = this.second as SignInIntentHandler
                val context = handler.context
                val pendingIntent = argument as PendingIntent
                if (!Cancellation.isCancelled(signal)) {
                    val intent = Intent(context, HiddenActivity::class.java)
                    HiddenActivityIntents.prepare(handler.receiver, intent, "SIGN_IN_INTENT")
                    intent.putExtra("EXTRA_FLOW_PENDING_INTENT", pendingIntent)
                    try {
                        context.startActivity(intent)
                    } catch (e: Exception) {
                        if (!Cancellation.isCancelled(signal)) {
                            handler.executor().execute(ControllerRunnable(handler, 2))
                        }
                    }
                }
                Unit
            }
            // The helper's return value is passed back to invoke's caller unchanged.
            3 -> Field.evaluate(this.first as Field?, this.second as EvaluationContext?, argument as MutableDocument?)
            4 -> {
                // Cancels any posts of the action that the scheduler's handler has not yet run; an
                // action that is already running is not stopped.
                val scheduler = this.first as HandlerScheduler
                val action = this.second as ScheduledRunnable?
                scheduler.handler.removeCallbacks(action)
                Unit
            }
            else -> WebChromeClientProxyApi.WebChromeClientImpl.onJsPromptReply(
                this.first as WebChromeClientProxyApi.WebChromeClientImpl?,
                this.second as JsPromptResult?,
                argument as ResultCompat?
            )
        }
    }
}
