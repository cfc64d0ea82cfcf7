/*
 * Completes the future with the font bytes or the failure, then shuts the executor down; finally
 * shuts it down even when completing the future throws.
 */
package emoji

import com.google.common.util.concurrent.SettableFuture
import java.util.concurrent.ThreadPoolExecutor

class EmojiLoadCallback(private val future: SettableFuture<Any?>, private val executor: ThreadPoolExecutor) {
    fun onLoaded(font: ByteArray) {
        try { future.set(font) } finally { executor.shutdown() }
    }

    fun onFailed(error: Throwable) {
        try { future.setException(error) } finally { executor.shutdown() }
    }
}
