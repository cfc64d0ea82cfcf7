/*
 * Lets one delete press remove a whole emoji; other keys go to the wrapped listener.
 */
package emoji

import android.text.Editable
import android.text.Selection
import android.text.method.KeyListener
import android.view.KeyEvent
import android.view.View

class EmojiKeyListener(private val listener: KeyListener) : KeyListener by listener {
    override fun onKeyDown(view: View, text: Editable, keyCode: Int, event: KeyEvent): Boolean {
        val at = Selection.getSelectionStart(text)
        if (keyCode == KeyEvent.KEYCODE_DEL && at == Selection.getSelectionEnd(text)) {
            // Only a span ending exactly at the cursor counts: with an emoji over 3 to 5 and the
            // cursor at 5, one delete removes both chars.
            val emoji = text.getSpans(at, at, EmojiSpan::class.java).firstOrNull { text.getSpanEnd(it) == at }
            if (emoji != null) {
                text.delete(text.getSpanStart(emoji), at)
                // Returning true marks the key handled, so the wrapped listener doesn't delete as
                // well.
                return true
            }
        }
        return listener.onKeyDown(view, text, keyCode, event)
    }
}
