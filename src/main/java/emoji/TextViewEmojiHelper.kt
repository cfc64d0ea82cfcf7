/*
 * Input filter that marks emoji in text entering a TextView; before data loads it lets text
 * through unchanged.
 */
package emoji

import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.widget.TextView
import emojicompat.EmojiRegistry

class TextViewEmojiHelper(textView: TextView) : InputFilter {
    /**
     * Setting the text again sends the whole content through the filters, so it is processed once
     * loading finishes.
     */
    private val reload = InitListener { textView.text = textView.text }

    init {
        textView.filters += this
    }

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val registry = EmojiRegistry.get()
        if (registry.loadState() != EmojiRegistry.LOADED) {
            registry.register(reload)
            // Returning null keeps the source text as typed.
            return null
        }
        // A copy of the accepted range is spanned and returned in place of the source.
        return SpannableString(source.subSequence(start, end)).also(registry::process)
    }
}
