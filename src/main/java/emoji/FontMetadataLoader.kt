/*
 * Reads all bytes of the font URI and reports them, or any error, to an EmojiLoadCallback.
 */
package emoji

import android.content.Context
import android.net.Uri
import java.util.concurrent.Executor

class FontMetadataLoader(private val context: Context, private val font: Uri) {
    val lock = Any()
    var executor: Executor? = null

    fun load(callback: EmojiLoadCallback) {
        (synchronized(lock) { executor } ?: Executor(Runnable::run)).execute {
            try {
                // A null stream throws NullPointerException here, which is then reported through
                // onFailed.
                callback.onLoaded(context.contentResolver.openInputStream(font)!!.use { it.readBytes() })
            } catch (e: Throwable) {
                callback.onFailed(e)
            }
        }
    }
}
