/*
 * Text watcher that marks emoji in an EditText after each edit once emoji data has loaded; before
 * that it registers to reprocess the whole field when loading finishes.
 */
package emoji

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import emojicompat.EmojiRegistry

class EmojiEnabler(val view: EditText) : TextWatcher {
    var enabled = true
    var initListener: InitListener? = null

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {
        if (!enabled) return
        val registry = EmojiRegistry.get()
        if (registry.loadState() == EmojiRegistry.LOADED) {
            registry.process(s)
        } else {
            // The listener is made once and reused, and callbacks is a set, so many edits before
            // the load still register it only once.
            registry.register(initListener ?: InitListener { applyState(view, EmojiRegistry.LOADED) }.also { initListener = it })
        }
    }

    companion object {
        fun applyState(view: EditText?, state: Int) {
            // Only the LOADED state triggers processing, and a null view is ignored.
            if (state == EmojiRegistry.LOADED && view != null) EmojiRegistry.get().process(view.editableText)
        }
    }
}
