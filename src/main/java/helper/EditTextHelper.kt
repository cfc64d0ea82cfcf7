/*
 * Attaches an EmojiEnabler as text watcher at construction, and emits the field's current text as
 * a String.
 */
package helper

import android.widget.EditText
import emoji.EmojiEnabler
import streams.DataCollector

class EditTextHelper(private val editText: EditText) {
    val enabler = EmojiEnabler(editText).also(editText::addTextChangedListener)

    suspend fun collect(collector: DataCollector) = collector.emit(editText.text.toString())
}
