/*
 * Bundles many small callbacks and helpers into one class: [kind] picks the role, and [delegate]
 * holds the object that role works on. Each constructor fixes a kind and builds or stores a
 * matching delegate. Each overridden or public method then casts [delegate] to the type its role
 * expects, so calling a method that doesn't fit the chosen kind fails at that cast. The roles
 * include collecting a flow from a suspending block, menu hover and presenter callbacks, WebView
 * boundary lookups, logging profile-install results, emoji key listener wrapping and enable
 * toggling, and a compare-and-swap store state.
 */
package app.compat

import android.content.Context
import android.os.Handler
import android.os.SystemClock
import android.text.method.KeyListener
import android.text.method.NumberKeyListener
import android.util.Log
import android.view.MenuItem

import androidx.profileinstaller.ProfileInstallReceiver

import backend.BackendFactory

import boundary.BoundaryCasts

import checks.Checks

import emoji.EmojiEnabler
import emoji.EmojiKeyListener
import emoji.InitListener
import emoji.TextViewEmojiHelper

import emojicompat.EmojiRegistry

import helper.EditTextHelper

import inject.InstanceFactory
import inject.InstanceHolder

import java.io.InputStream
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReadWriteLock

import kotlin.coroutines.coroutineContext

import menus.CascadingPopup
import menus.MenuEntry
import menus.MenuModel
import menus.PendingHover
import menus.PresenterCallback
import menus.SubMenuModel

import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebSettingsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface

import profile.DiagnosticsListener

import store.ClosedState
import store.EmptyState
import store.FailedState
import store.ForwardingCollector
import store.LoadedState
import store.StoreState

import streaminternal.SafeStreamCollector

import streams.DataCollector
import streams.DataStream
import streams.StateHolder

import timing.DefaultClock
import timing.ElapsedClock

import webkit.FeatureProvider

import webview.WebViewCallback
import webview.WebViewHost

import widget.ActionPresenter
import widget.EditTextHost
import widget.HoverListener
import widget.TextViewHost
import widget.WidgetCallback

/**
 * Adapter whose behaviour depends on [kind]; [delegate] holds the object the selected role works on.
 */
open class CompatAdapter : InstanceFactory, DataStream, FeatureProvider, HoverListener, PresenterCallback,
    WidgetCallback, DiagnosticsListener, WebViewCallback {

    /**
     * Role selector fixed at construction. The constructors set 0, 2, 7, 9, 10, 12, 15, 19 or 29,
     * or whatever value is passed to the first or edit-text constructor.
     */
    @JvmField
    val kind: Int

    /**
     * The only mutable state. takeStream swaps it out, and every other method reads it through a
     * cast, so it must match the type the called method expects.
     */
    @JvmField
    var delegate: Any? = null

    /**
     * Stores the pair as given, with no check that the delegate fits the kind.
     */
    constructor(delegate: Any?, kind: Int) {
        this.kind = kind
        this.delegate = delegate
    }

    /**
     * Kind 0 with a HashMap delegate. Every entry is stored under the same key, ConfigKey's class,
     * so after the loop the map holds at most one value, from the last entry iterated. An empty
     * set leaves the map empty.
     */
    constructor(set: Set<ConfigEntry>) {
        kind = 0
        delegate = HashMap<Any?, Any?>()
        for (entry in set) {
            @Suppress("UNCHECKED_CAST")
            val map = delegate as HashMap<Any?, Any?>
            map[ConfigKey::class.java] = entry.value
        }
    }

    /**
     * Kind 2 keeps the given list itself as the delegate.
     */
    constructor(recordIdsList: List<*>) {
        kind = 2
        delegate = recordIdsList
    }

    /**
     * Kind 7 gets a counter starting at 0 and kind 9 a state holder starting at EmptyState. Kind
     * 29 leaves the delegate null, and every other kind gets an empty HashSet.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            7 -> delegate = AtomicInteger(0)
            9 -> delegate = StateHolder(EmptyState)
            29 -> {}
            else -> delegate = HashSet<Any?>()
        }
    }

    constructor(enabled: Boolean) {
        kind = 10
        delegate = AtomicBoolean(enabled)
    }

    constructor(textView: TextViewHost) {
        kind = 12
        delegate = TextViewEmojiHelper(textView)
    }

    /**
     * Kind 19 nests a kind-11 adapter around the edit text, and that inner adapter builds the
     * EditTextHelper; setEnabled relies on this two-level shape. Any other kind holds the
     * EditTextHelper directly.
     */
    constructor(editText: EditTextHost, kind: Int) {
        this.kind = kind
        when (kind) {
            19 -> delegate = CompatAdapter(editText, 11)
            else -> delegate = EditTextHelper(editText)
        }
    }

    /**
     * Kind 15 stores the suspending block that collect runs against each collector.
     */
    constructor(block: suspend DataCollector.() -> Unit) {
        kind = 15
        delegate = block
    }

    override suspend fun collect(collector: DataCollector) {
        when (kind) {
            // Kind 8 hands collection to the delegate, with the collector wrapped in a
            // ForwardingCollector.
            8 -> (delegate as EditTextHelper).collect(ForwardingCollector(collector, 0))
            else -> {
                // Every other kind runs the stored block against a SafeStreamCollector bound to
                // the caller's coroutine context, not against the raw collector.
                val safeCollector = SafeStreamCollector(collector, coroutineContext)
                try {
                    @Suppress("UNCHECKED_CAST")
                    (delegate as suspend DataCollector.() -> Unit).invoke(safeCollector)
                } finally {
                    // Runs whether the block finishes, throws or is cancelled, so the safe
                    // collector always releases its intercepted state.
                    safeCollector.releaseIntercepted()
                }
            }
        }
    }

    /**
     * Cancels all pending hover work, then finds the hovered menu by identity among the showing
     * menus. If the menu isn't there, nothing is posted.
     */
    override fun onHoverEnter(menu: MenuModel, item: MenuEntry) {
        val popup = delegate as CascadingPopup
        val handler: Handler = popup.handler
        handler.removeCallbacksAndMessages(null)
        val list = popup.showingMenus
        val size = list.size
        var index = 0
        while (true) {
            if (index >= size) {
                index = -1
                break
            }
            if (menu === list[index].menu) {
                break
            }
            index++
        }

        if (index == -1) {
            return
        }

        // With three menus showing and the hovered one at index 2, the index becomes 3, so
        // nextItem is null.
        index++
        // The menu shown after the hovered one, if any.
        val nextItem = if (index < list.size) list[index] else null

        // The menu is the token, so onHoverExit for the same menu can cancel this work before the
        // 200 ms delay runs out.
        handler.postAtTime(PendingHover(this, nextItem, item, menu, 0), menu, SystemClock.uptimeMillis() + 200L)
    }

    override fun onCloseMenu(menu: MenuModel, allMenusClosing: Boolean) {
        // Closing a submenu also closes its parent's root menu, without the all-closing flag,
        // before the presenter's callback hears about it.
        if (menu is SubMenuModel) {
            menu.parentMenu.rootMenu().close(false)
        }
        val callback = (delegate as ActionPresenter).callback
        if (callback != null) {
            callback.onCloseMenu(menu, allMenusClosing)
        }
    }

    override fun getSupportedFeatures(): Array<String> {
        return (delegate as WebViewProviderFactoryBoundaryInterface).supportedFeatures
    }

    override fun onOpenSubMenu(subMenu: MenuModel): Boolean {
        val presenter = delegate as ActionPresenter
        // A request for the presenter's own menu is refused. Otherwise the callback gives the
        // answer, or the result is false when there is no callback.
        if (subMenu === presenter.menu) {
            return false
        }
        val callback = presenter.callback
        if (callback != null) {
            return callback.onOpenSubMenu(subMenu)
        }
        return false
    }

    override fun onDiagnosticReceived() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * Maps the code to a log message. Codes with no branch, such as 9, log an empty message.
     */
    override fun onResultReceived(result: Int, data: Any?) {
        var message = ""
        when (result) {
            1 -> message = "RESULT_INSTALL_SUCCESS"
            2 -> message = "RESULT_ALREADY_INSTALLED"
            3 -> message = "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> message = "RESULT_NOT_WRITABLE"
            5 -> message = "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> message = "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> message = "RESULT_IO_EXCEPTION"
            8 -> message = "RESULT_PARSE_EXCEPTION"
            10 -> message = "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> message = "RESULT_DELETE_SKIP_FILE_SUCCESS"
        }

        // Codes 6, 7 and 8 log as errors, with data cast to a Throwable that may be null. Every
        // code then reaches the receiver's result, whatever its message.
        if (result == 6 || result == 7 || result == 8) {
            Log.e("ProfileInstaller", message, data as Throwable?)
        } else {
            Log.d("ProfileInstaller", message)
        }

        (delegate as ProfileInstallReceiver).setResultCode(result)
    }

    override fun onStateChanged(state: Int) {
    }

    /**
     * Builds a new BackendFactory on each call, from the holder's instance, which must be a
     * Context, and two fresh clocks.
     */
    override fun get(): Any? {
        val context = (delegate as InstanceHolder).instance as Context
        val defaultClock = DefaultClock(4)
        val elapsedClock = ElapsedClock(4)
        return BackendFactory(context, defaultClock, elapsedClock)
    }

    override fun getStatics(): StaticsBoundaryInterface {
        // The raw statics object goes through BoundaryCasts.castTo with the interface class before
        // it is returned as that interface.
        return BoundaryCasts.castTo(
            StaticsBoundaryInterface::class.java,
            (delegate as WebViewProviderFactoryBoundaryInterface).statics
        ) as StaticsBoundaryInterface
    }

    override fun getWebkitToCompatConverter(): WebkitToCompatConverterBoundaryInterface {
        // Same conversion as getStatics, applied to the converter object.
        return BoundaryCasts.castTo(
            WebkitToCompatConverterBoundaryInterface::class.java,
            (delegate as WebViewProviderFactoryBoundaryInterface).webkitToCompatConverter
        ) as WebkitToCompatConverterBoundaryInterface
    }

    override fun onHoverExit(menu: MenuModel, menuItem: MenuItem) {
        (delegate as CascadingPopup).handler.removeCallbacksAndMessages(menu)
    }

    override fun onProgressChanged(progress: Int) {
    }

    /**
     * Needs the StateHolder delegate that kind 9 builds.
     */
    fun getCurrentState(): StoreState {
        return (delegate as StateHolder).value as StoreState
    }

    /**
     * Number key listeners and null pass through unchanged. An EmojiKeyListener is returned as it
     * is, so it is never wrapped twice, and any other listener is wrapped once.
     */
    fun wrapKeyListener(keyListener: KeyListener?): KeyListener? {
        if (keyListener !is NumberKeyListener) {
            if (keyListener is EmojiKeyListener) {
                return keyListener
            }
            if (keyListener == null) {
                return null
            }
            return EmojiKeyListener(keyListener)
        }
        return keyListener
    }

    /** Returns the held stream and forgets it. */
    fun takeStream(): InputStream? {
        val stream = delegate as InputStream?
        delegate = null
        return stream
    }

    fun setEnabled(enabled: Boolean) {
        // Reaches the EditTextHelper through the nested adapter that kind 19 builds; any other
        // delegate shape fails at the cast.
        val enabler = ((delegate as CompatAdapter).delegate as EditTextHelper).enabler
        // Nothing happens when the flag already has the requested value.
        if (enabler.enabled != enabled) {
            // Before the flag changes, a registered init listener is removed from the shared
            // registry's callbacks under its write lock. The lock is released in finally, even if
            // removal throws.
            if (enabler.initListener != null) {
                val registry = EmojiRegistry.get()
                val listener: InitListener? = enabler.initListener
                Checks.notNull(listener, "initCallback cannot be null")
                val readWriteLock: ReadWriteLock = registry.lock
                readWriteLock.writeLock().lock()
                try {
                    registry.callbacks.remove(listener)
                } finally {
                    readWriteLock.writeLock().unlock()
                }
            }
            enabler.enabled = enabled
            if (enabled) {
                // Turning emoji on applies the registry's current load state to the view at once;
                // turning it off applies nothing.
                EmojiEnabler.applyState(enabler.view, EmojiRegistry.get().loadState())
            }
        }
    }

    fun setPaymentRequestEnabled(enabled: Boolean) {
        (delegate as WebSettingsBoundaryInterface).setPaymentRequestEnabled(enabled)
    }

    fun setOption(enabled: Boolean) {
        // Passes the host's own target to its api, together with the flag.
        val host = delegate as WebViewHost
        host.api.setOption(host.target, enabled)
    }

    /**
     * Retries until compareAndSwap succeeds and recomputes from a fresh read each time, so a
     * concurrent write is never overwritten by a choice based on a stale value.
     */
    fun updateState(newState: StoreState) {
        val holder = delegate as StateHolder
        var current: Any?
        var next: Any?
        do {
            current = holder.value
            val currentState = current as StoreState?
            next = when (currentState) {
                is FailedState -> newState
                EmptyState -> newState
                // A loaded state is only replaced by a newer version.
                is LoadedState -> if (newState.version > currentState.version) newState else currentState
                is ClosedState -> currentState
                else -> throw NoWhenBranchMatchedException()
            }
        } while (!holder.compareAndSwap(current, next))
    }
}
