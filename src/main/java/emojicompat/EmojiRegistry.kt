/*
 * Process-wide emoji state: a LOADING or LOADED flag under a read-write lock, listeners waiting
 * for the load, and a pass that tags emoji code points with EmojiSpan.
 */
package emojicompat

import android.text.Spannable
import android.text.Spanned
import emoji.EmojiSpan
import emoji.InitListener
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

class EmojiRegistry private constructor() {
    val lock = ReentrantReadWriteLock()
    val callbacks = LinkedHashSet<InitListener>()
    private var state = LOADING

    fun loadState() = lock.read { state }

    fun register(listener: InitListener) {
        lock.write {
            // Checking and queueing under the write lock means a listener is either queued before
            // onLoaded drains the set or sees LOADED and runs at once.
            if (state != LOADED) {
                callbacks += listener
                return
            }
        }
        // Runs outside the lock, so a slow listener doesn't hold it.
        listener.onInitialized()
    }

    fun onLoaded() {
        val waiting = lock.write {
            state = LOADED
            // Copies and clears under the lock, so each waiting listener runs once, outside it.
            callbacks.toList().also { callbacks.clear() }
        }
        waiting.forEach(InitListener::onInitialized)
    }

    fun process(text: Spannable) {
        // Removing old spans first keeps repeated passes from stacking duplicates.
        text.getSpans(0, text.length, EmojiSpan::class.java).forEach(text::removeSpan)
        var i = 0
        while (i < text.length) {
            val codePoint = Character.codePointAt(text, i)
            val next = i + Character.charCount(codePoint)
            // Only supplementary code points of category OTHER_SYMBOL are tagged: U+1F600 gets a
            // span over i to i+2, while the BMP symbol U+2764 is skipped.
            if (Character.isSupplementaryCodePoint(codePoint) && Character.getType(codePoint) == Character.OTHER_SYMBOL.toInt()) {
                text.setSpan(EmojiSpan(), i, next, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            i = next
        }
    }

    companion object {
        const val LOADING = 0
        const val LOADED = 1
        private val instance = EmojiRegistry()

        fun get() = instance
    }
}
