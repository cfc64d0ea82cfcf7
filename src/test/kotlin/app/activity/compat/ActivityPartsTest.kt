/*
 * Robolectric tests for the activity helpers, run against a real FragmentActivity. Each test
 * drives the helpers with results, lifecycle events, draws or back presses, appends what callbacks
 * receive to got, and compares that log with the expected order.
 */
package app.activity.compat

import android.content.*
import android.os.Looper
import android.view.View
import androidx.activity.*
import androidx.activity.result.*
import androidx.activity.result.contract.ActivityResultContract.*
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.*
import androidx.lifecycle.Lifecycle.Event.*
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.ShadowApplication
import java.time.Duration.ofMillis
import kotlin.concurrent.thread

/**
 * ViewModel whose SavedStateHandle lets a test read the state a factory supplies.
 */
class Vm(val handle: SavedStateHandle) : ViewModel()

@RunWith(RobolectricTestRunner::class)
class ActivityPartsTest {
    /**
     * The launch intent carries a set to 5, which the view-model test reads back.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java, Intent().putExtra("a", 5)).setup().get()
    private val got = mutableListOf<Any?>()
    private val decor = activity.window.decorView
    /**
     * Tests cast the result per kind: 1 a reporter, 2 a navigation input, 3 a view-model factory,
     * 4 a back dispatcher.
     */
    private fun init(kind: Int) = ActivityInitializer(activity, kind)()
    private fun draw() = decor.viewTreeObserver.dispatchOnDraw()
    /**
     * Advances the main looper's clock by ms and runs whatever falls due.
     */
    private fun idle(ms: Long = 0) = Shadows.shadowOf(Looper.getMainLooper()).idleFor(ofMillis(ms))
    /**
     * Request code maps to key k, whose callback appends to got, and k is marked launched, so the
     * first result reaches the callback.
     */
    private fun registry(code: Int) = ActivityRegistry().apply {
        requestCodeKeys[code] = "k"; callbacksByKey["k"] = result.CallbackEntry { got += it }; launchedKeys += "k"
    }

    @Test fun syncResultAndEvent() {
        val r = registry(7)
        val task = DeferredResultTask(r, 7, 0, SynchronousResult("v"))
        // A second run must deliver nothing, since the log expects v once.
        task.run(); task.run()
        DeferredResultTask(dispatch.EventHolder { c, p -> got += c; got += p }, 4, 2, "p").run()
        assertEquals(listOf("v", 4, "p"), got)
        r.callbacksByKey.clear(); r.pendingResults["k"] = ActivityResult(1, null)
        // Code 8 maps to no key, so nothing is stored.
        DeferredResultTask(r, 8, 0, SynchronousResult(1)).run()
        assertTrue(r.parsedResults.isEmpty())
        task.run()
        // With no callback left, v is kept as parsed and the earlier raw result for k is gone.
        assertEquals(mapOf("k" to "v"), r.parsedResults + r.pendingResults)
    }

    @Test fun failedIntentSender() {
        val r = registry(3).apply { parsedResults["k"] = 1 }
        val e = IntentSender.SendIntentException()
        // Of two runs, one reaches the callback and the other lands in pendingResults, both with
        // result code 0 and an intent carrying the exception.
        repeat(2) { DeferredResultTask(r, 3, 1, e).run() }
        val res = got.single() as ActivityResult
        assertEquals("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST", res.data!!.action)
        assertSame(e, res.data!!.getSerializableExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION"))
        assertEquals(listOf(0, 0), listOf(res.resultCode, r.pendingResults["k"]!!.resultCode))
        // The stale parsed value 1 is cleared once the raw result is stored.
        assertTrue(r.parsedResults.isEmpty())
    }

    @Test fun fullyDrawnOnNextFrame() {
        (init(1) as FullyDrawnReporter).apply { addReporter(); removeReporter() }
        assertFalse(activity.fullyDrawnReporter.isFullyDrawnReported)
        idle(); assertTrue(activity.fullyDrawnReporter.isFullyDrawnReported)
    }

    @Test fun inputAndViewModels() {
        (init(2) as navigation.NavigationEventInput).backCompleted()
        assertTrue(activity.isFinishing)
        // The factory seeds SavedStateHandle from the launch intent's extras.
        assertEquals(5, ViewModelProvider(activity, init(3) as SavedStateViewModelFactory)[Vm::class.java].handle.get<Int>("a"))
    }

    @Test fun backDispatcher() {
        ShadowApplication.setEnableOnBackInvokedCallback(true)
        val count = { (activity.lifecycle as LifecycleRegistry).observerCount }
        val before = count()
        lateinit var d: OnBackPressedDispatcher
        // Made off the main thread, the dispatcher's lifecycle observer is posted and added only
        // after the looper idles.
        thread { d = init(4) as OnBackPressedDispatcher }.join()
        assertEquals(before, count()); idle(); assertEquals(before + 1, count())
        // With no callback registered, back finishes the activity.
        d.onBackPressed(); assertTrue(activity.isFinishing)
        // Made on the main thread, the observer is added at once.
        init(4); assertEquals(before + 2, count())
        d.addCallback(activity) { got += 1 }
        // Invoking the platform's top back callback reaches the callback added to the dispatcher,
        // logging 1.
        decor.viewRootImpl.onBackInvokedDispatcher.topCallback.onBackInvoked()
        assertEquals(listOf(1), got)
    }

    @Test fun drawListener() {
        val l = FullyDrawnDrawListener(activity)
        val spare = FullyDrawnDrawListener(activity)
        l.execute { got += 0 }
        // Before a draw listener is registered, the work runs on the next looper pass.
        assertTrue(got.isEmpty()); idle(); assertNull(l.pendingRunnable)
        l.registerDrawListener(decor); spare.registerDrawListener(decor)
        // A newer execute replaces the pending runnable, so only 2 runs.
        l.execute { got += 1 }; l.execute { got += 2 }; draw(); idle()
        l.execute { got += 3 }; draw()
        activity.fullyDrawnReporter.fullyDrawnReported()
        l.execute { got += 4 }; draw(); idle(10_001)
        // The spare listener is still registered after ten seconds.
        assertTrue(spare.drawListenerAdded)
        draw(); idle()
        l.pendingRunnable = Runnable { got += 5 }; spare.pendingRunnable = Runnable { got += 6 }; draw()
        // Runnables set directly at the end aren't run by the last draw, so neither 5 nor 6
        // appears.
        assertEquals(listOf(0, 2, 3, 4), got)
    }

    @Test fun lifecycleCallbacks() {
        activity.setContentView(object : View(activity) {
            override fun onCancelPendingInputEvents() { got += 1; super.onCancelPendingInputEvents() }
        })
        ViewModelProvider(activity)[Vm::class.java].addCloseable { got += "c" }
        val t = state.StartTracker()
        for (e in listOf(ON_START, ON_RESUME, ON_STOP, ON_DESTROY)) {
            // Kinds 0 and 1 act on the activity, kind 2 on the tracker.
            for (k in 0..2) LifecycleCallbacks(if (k < 2) activity else t, k).onStateChanged(activity, e)
            got += t.started
        }
        // started is set by ON_START and ON_RESUME and cleared by ON_STOP, which also cancels the
        // view's pending input; ON_DESTROY clears ViewModels, running the closeable.
        assertEquals(listOf(true, true, 1, false, "c", false), got)
    }

    @Test fun backEvent() {
        val e = BackEvent(navigation.NavigationEvent(1, .5f, 1f, 2f, 9))
        // BackEvent must expose the navigation event's touch position, progress, swipe edge and
        // frame time unchanged.
        assertEquals(listOf(1f, 2f, .5f, 1, 9L), e.run { listOf(touchX, touchY, progress, swipeEdge, frameTimeMillis) })
    }
}
