/*
 * Exercises SwitchCallback and SwitchThunk, which pick an action by their first integer and run it
 * when invoked. The cases cover credential sign-in flows, JSON alternative names, pipeline field
 * reads, removal of a scheduled task and WebView prompts. The executor ex only queues runnables,
 * so a test can assert that results are deferred and then deliver them in order with drain. cb
 * records both results and errors into got, and signIn builds the begin-sign-in flow for case 1
 * and the sign-in-intent flow otherwise.
 */
package app.dispatch

import actions.ScheduledRunnable
import android.app.*
import android.content.*
import android.os.*
import android.webkit.JsPromptResult
import androidx.credentials.exceptions.*
import androidx.credentials.playservices.controllers.identityauth.HiddenActivity
import beginsignin.BeginSignInHandler
import com.google.android.gms.auth.api.identity.BeginSignInResult
import com.google.firebase.firestore.model.MutableDocument
import com.google.firebase.firestore.pipeline.*
import com.google.firebase.firestore.pipeline.evaluation.EvaluationContext
import common.*
import handlers.HandlerScheduler
import io.flutter.plugins.webviewflutter.*
import kotlinx.serialization.*
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.*
import kotlinx.serialization.json.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import signinintent.SignInIntentHandler

@RunWith(RobolectricTestRunner::class)
class DispatchTest {
    val app = RuntimeEnvironment.getApplication()
    val act = Robolectric.buildActivity(Activity::class.java).setup().get()
    val queue = mutableListOf<Runnable>()
    val ex = java.util.concurrent.Executor { queue.add(it) }
    val got = mutableListOf<Any?>()
    val cb = object : ResultCallback {
        override fun onResult(result: Any?) { got.add(result) }
        override fun onError(e: Exception) { got.add(e) }
    }
    val pi = PendingIntent.getActivity(app, 0, Intent(), PendingIntent.FLAG_IMMUTABLE)
    val rr = ResultReceiver(null)

    /**
     * Runs every queued runnable in insertion order, then empties the queue.
     */
    fun drain() = queue.apply { forEach { it.run() } }.clear()

    fun signIn(case: Int, s: CancellationSignal?, c: Context = act) = if (case == 1)
        /**
         * Case 1 hands the handler a BeginSignInResult wrapping pi, while case 2 receives pi
         * itself.
         */
        SwitchCallback(1, s, BeginSignInHandler(c, rr, ex, cb))(BeginSignInResult(pi))
    else SwitchCallback(2, s, SignInIntentHandler(c, rr, ex, cb))(pi)

    @Test
    fun callbacksRunOnTheExecutor() {
        val e = GetCredentialCancellationException("closed")
        val h = listOf(BeginSignInHandler(app, rr, ex, null), SignInIntentHandler(app, rr, ex, null))
        val ccb = ControllerCallback { handler, code -> got.add(handler to code) }
        assertEquals(Unit, SwitchCallback(0, ex, cb)(e))
        listOf(SwitchThunk(1, ex, cb), SwitchThunk(2, h[0], ccb), SwitchThunk(3, h[1], ccb)).forEach { it() }
        // Nothing reaches got until the queued work is drained, which proves delivery goes through
        // the executor.
        assertTrue(got.isEmpty())
        drain()
        // The error arrives through onError and thunk 1 delivers a null result. Thunks 2 and 3
        // report their handler paired with the code asserted here.
        assertEquals(listOf(e, null, h[0] to 9, h[1] to 13), got)
    }

    @Test
    fun startsHiddenActivityOrReportsAFailedStartWhileLive() {
        for ((case, tag) in listOf(1 to "BEGIN_SIGN_IN", 2 to "SIGN_IN_INTENT")) {
            assertEquals(Unit, signIn(case, null))
            val i = shadowOf(act).nextStartedActivity
            // The hidden activity carries the flow tag in TYPE, plus the receiver and the pending
            // intent as extras.
            assertEquals(listOf(HiddenActivity::class.java.name, tag, rr, pi), listOf(i.component!!.className,
                i.getStringExtra("TYPE"), i.extras!!.get("RESULT_RECEIVER"), i.extras!!.get("EXTRA_FLOW_PENDING_INTENT")))
            signIn(case, CancellationSignal().apply { cancel() })
            // An already cancelled signal starts nothing and reports nothing.
            assertNull(shadowOf(act).nextStartedActivity)
            // Started from the application context the launch fails. Because the signal is still
            // live, an unknown-credential error is queued, one per flow.
            signIn(case, CancellationSignal(), app)
            drain()
        }
        assertTrue(got.size == 2 && got.all { it is GetCredentialUnknownException })
        val s = CancellationSignal()
        signIn(1, s, object : ContextWrapper(app) {
            // The signal is cancelled just before the launch attempt fails, so no error is queued.
            override fun startActivity(intent: Intent) = s.cancel().also { super.startActivity(intent) }
        })
        assertTrue(queue.isEmpty())
    }

    /**
     * Builds a descriptor in which element e<i> carries one JsonNames annotation per name in the
     * i-th list. Thunk 4 then maps alternative names to element indexes under the default Json.
     */
    fun names(vararg names: List<String>) = SwitchThunk(4, buildClassSerialDescriptor("D") {
        names.forEachIndexed { i, n -> element("e$i", String.serializer().descriptor, n.map { JsonNames(it) }) }
    }, Json)()

    @Test
    fun thunkZeroAndAlternativeNames() {
        // Thunk 0 passes the ref's current element to the function.
        assertEquals(Unit, SwitchThunk(0, { v: Any? -> got.add(v) }, kotlin.jvm.internal.Ref.ObjectRef<Any>().apply { element = 1 })())
        assertEquals(listOf(1), got)
        // Element e1 carries two JsonNames annotations and contributes no entry to the map.
        assertEquals(mapOf("a" to 0, "c" to 2), names(listOf("a"), listOf("x", "y"), listOf("c")))
        // With no alternative names, the shared empty map instance comes back.
        assertSame(emptyMap<String, Int>(), names(listOf()))
        val e = assertThrows(SerializationException::class.java) { names(listOf("id"), listOf(), listOf("id")) }
        // A name used by two properties throws, and the message names both the later and the
        // earlier property.
        assertTrue(e.message!!.startsWith("The suggested name 'id' for property e2 is already one of the names for property e0"))
    }

    @Test
    fun fieldValueRemovalAndPrompt() {
        // Case 3 follows the dotted path a.b through the document's nested map and yields 1.
        assertEquals(1, SwitchCallback(3, Field("a.b"), EvaluationContext())(MutableDocument("k", mapOf("a" to mapOf("b" to 1)))))
        val scheduler = HandlerScheduler(Looper.getMainLooper())
        val action = ScheduledRunnable { got.add("ran") }
        scheduler.handler.postDelayed(action, 100)
        // Case 4 removes the still pending action from the scheduler's handler, so "ran" never
        // reaches got, even after the looper idles past the 100 ms delay.
        assertEquals(Unit, SwitchCallback(4, scheduler, action)(null))
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        val prompt = JsPromptResult { got.add(it) }
        SwitchCallback(5, WebChromeClientProxyApi.WebChromeClientImpl(), prompt)(ResultCompat("typed"))
        // Case 5 confirms the prompt with the text carried by the ResultCompat. The prompt itself
        // is the only thing recorded.
        assertEquals(listOf(prompt), got)
        assertEquals("typed", prompt.stringResult)
    }
}
