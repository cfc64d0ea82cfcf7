package emoji

import com.google.common.util.concurrent.E_2
import java.util.concurrent.ThreadPoolExecutor

class EmojiLoadCallback(private val future: E_2, private val executor: ThreadPoolExecutor) {
    fun onLoaded(font: ByteArray) {
        try { future.complete(font) } finally { executor.shutdown() }
    }

    fun onFailed(error: Throwable) {
        try { future.g0(error) } finally { executor.shutdown() }
    }
}
