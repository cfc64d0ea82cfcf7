/*
 * Drives CompatAdapter through one path per test, and its behavior depends on the delegate it is
 * built around: state replacement, block-based streams, emoji text wiring, cascading menu hover
 * timing, WebView boundary proxies, profile install results and injection holders. Robolectric
 * supplies the Android framework and the main looper. JUnit creates a fresh instance for each
 * test, so the shared log always starts empty.
 */
package app.compat

import android.content.*
import android.os.*
import android.text.*
import android.text.method.*
import android.util.Log
import android.widget.*
import androidx.profileinstaller.*
import backend.*
import emoji.*
import emojicompat.*
import helper.*
import inject.*
import java.lang.reflect.*
import java.time.Duration.*
import kotlinx.coroutines.*
import menus.*
import org.chromium.support_lib_boundary.*
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.*
import org.robolectric.*
import org.robolectric.fakes.*
import org.robolectric.shadows.*
import store.*

@RunWith(RobolectricTestRunner::class)
class CompatAdapterTest {
    private val context = RuntimeEnvironment.getApplication()
    private val log = ArrayList<Any?>()
    // Builds a JDK dynamic proxy that implements T and routes every call to h, so a boundary
    // interface can be faked without an implementation class.
    private inline fun <reified T> proxy(h: InvocationHandler) = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java), h) as T

    @Test fun store() {
        val store = CompatAdapter(9)
        // The expected indexes trace which state stays current. LoadedState(1, 2) after
        // LoadedState(0, 2) leaves index 2 in place, and LoadedState(3, 9) after ClosedState
        // leaves the closed state current; every other update replaces the current state.
        val s = listOf(EmptyState, FailedState(Error(), 5), LoadedState(0, 2), LoadedState(1, 2), LoadedState(2, 3), ClosedState(Error()), LoadedState(3, 9))
        assertEquals(listOf(0, 1, 2, 2, 4, 5, 5).map(s::get), s.map { store.updateState(it); store.getCurrentState() })
    }

    @Test fun streams() = runBlocking {
        CompatAdapter { emit(1); emit(2) }.collect { log += it }
        lateinit var leaked: streams.DataCollector
        // The collector escapes the block, and the block then fails; emitting through the
        // collector afterwards must fail rather than reach a consumer.
        runCatching { CompatAdapter { leaked = this; error("") }.collect { } }
        assertTrue(runCatching { leaked.emit(3) }.isFailure)
        // The EditText form emits the field's current text, here "a".
        CompatAdapter(EditText(context).apply { setText("a") }, 8).collect { log += it }
        assertEquals(listOf(1, 2, "a"), log)
    }

    // Counts EmojiSpan spans over the whole text; if the argument is not Spanned, the cast throws.
    private fun emojis(t: Any) = (t as Spanned).getSpans(0, t.length, EmojiSpan::class.java).size

    @Test fun emoji() {
        val adapter = CompatAdapter(0)
        // Wrapping is idempotent: null, a non-text key listener and an already wrapped listener
        // come back as given, while a TextKeyListener becomes an EmojiKeyListener.
        val keys = listOf(null, DialerKeyListener(), adapter.wrapKeyListener(TextKeyListener.getInstance()))
        assertEquals(keys, keys.map(adapter::wrapKeyListener))
        assertTrue(keys[2] is EmojiKeyListener)
        val view = TextView(context).apply { CompatAdapter(this); text = "😀" }
        val edit = EditText(context); val input = CompatAdapter(edit, 19)
        // Reaches two delegate layers down to the enabler, so its registry callback can be checked
        // directly.
        val enabler = ((input.delegate as CompatAdapter).delegate as EditTextHelper).enabler
        edit.setText("😀")
        input.setEnabled(true)
        assertTrue(enabler.initListener in EmojiRegistry.get().callbacks)
        input.setEnabled(false)
        // Disabling clears the flag and unregisters the init listener, so the later load
        // notification no longer reaches this field.
        assertFalse(enabler.enabled || enabler.initListener in EmojiRegistry.get().callbacks)
        EmojiRegistry.get().onLoaded()
        // After the load only the TextView has its span; the disabled EditText stays plain until
        // it is re-enabled below.
        assertEquals(listOf(1, 0), listOf(emojis(view.text), emojis(edit.text)))
        input.setEnabled(true)
        assertEquals(1, emojis(edit.text))
    }

    @Test fun menus() {
        val looper = Shadows.shadowOf(Looper.getMainLooper())
        val root = MenuModel(); val sub = SubMenuModel(root); val next = MenuModel()
        val callback = object : PresenterCallback {
            override fun onCloseMenu(m: MenuModel, all: Boolean) { log += m to all }
            override fun onOpenSubMenu(m: MenuModel) = log.add(m) && m !== next
        }
        root.callbacks += callback; next.callbacks += callback
        val hover = CompatAdapter(CascadingPopup(Handler(Looper.getMainLooper())).apply { showingMenus += listOf(root, next).map(::CascadingItem) }, 0)
        // A hover over a menu that is not among the showing menus schedules nothing.
        hover.onHoverEnter(MenuModel(), MenuEntry(sub))
        assertEquals(ZERO, looper.nextScheduledTaskTime)
        listOf(next, root).forEach { hover.onHoverEnter(it, MenuEntry(sub)) }
        // Nothing runs before the 200 ms hover delay. At 200 ms the log gets a single close of
        // next with all set to false and a single open of sub, so the first of the two pending
        // hovers did not run as well.
        looper.idleFor(ofMillis(199))
        assertTrue(log.isEmpty())
        looper.idleFor(ofMillis(1))
        assertEquals(listOf(next to false, sub), log)
        hover.onHoverEnter(root, MenuEntry(sub))
        // Exiting before the delay cancels the pending hover task.
        hover.onHoverExit(root, RoboMenuItem())
        assertEquals(ZERO, looper.nextScheduledTaskTime)
        val presenter = CompatAdapter(widget.ActionPresenter(root, callback), 0).apply { onCloseMenu(sub, true) }
        // drop(2) skips the two hover entries. Closing sub with all set to true first logs a close
        // of root with false.
        assertEquals(listOf(root to false, sub to true), log.drop(2))
        assertEquals(listOf(false, true, false), listOf(root, sub, next).map(presenter::onOpenSubMenu))
    }

    @Test fun web() {
        // getSupportedFeatures answers with one feature. Every other factory method returns a
        // nested handler that answers any call with the outer method's name, so each wrapped
        // object shows which factory method produced it.
        val web = CompatAdapter(proxy<WebViewProviderFactoryBoundaryInterface> { _, m, _ ->
            if (m.name == "getSupportedFeatures") arrayOf("A") else InvocationHandler { _, _, _ -> m.name }
        }, 0)
        assertEquals("A", web.getSupportedFeatures().single())
        assertEquals("getStatics", web.getStatics().variationsHeader)
        assertEquals("getWebkitToCompatConverter", "${web.getWebkitToCompatConverter()}")
        CompatAdapter(proxy<WebSettingsBoundaryInterface> { _, _, a -> log += a[0] }, 0).setPaymentRequestEnabled(true)
        CompatAdapter(webview.WebViewHost({ t, on -> log += t to on }, "host"), 0).setOption(false)
        assertEquals(listOf(true, "host" to false), log)
    }

    @Test fun profile() {
        // The receiver needs a PendingResult for resultCode to be settable outside a real
        // broadcast.
        val receiver = ProfileInstallReceiver().apply { pendingResult = BroadcastReceiver.PendingResult(0, null, null, 0, true, false, null, 0, 0) }
        for ((code, level, error) in listOf(Triple(7, Log.ERROR, Error()), Triple(9, Log.DEBUG, null))) {
            CompatAdapter(receiver, 0).onResultReceived(code, error)
            // An error result is logged at ERROR with its throwable and a plain result at DEBUG;
            // in both cases the code becomes the receiver's result code.
            assertEquals(listOf(code, level, error), ShadowLog.getLogsForTag("ProfileInstaller").last().run { listOf(receiver.resultCode, type, throwable) })
        }
    }

    @Test fun factory() {
        val factory = CompatAdapter(InstanceHolder(context), 0)
        // Each get creates a new instance that carries the holder's context.
        assertNotSame(factory.get(), factory.get())
        assertSame(context, (factory.get() as BackendFactory).context)
        // The two entries collapse to one key for the ConfigKey class, holding 2, the value of the
        // second entry.
        assertEquals(mapOf(ConfigKey::class.java to 2), CompatAdapter(setOf(ConfigEntry(1), ConfigEntry(2))).delegate)
        val stream = CompatAdapter(System.`in`, 0)
        // The stream is handed out once; the next take returns null.
        assertEquals(listOf(System.`in`, null), List(2) { stream.takeStream() })
    }
}
