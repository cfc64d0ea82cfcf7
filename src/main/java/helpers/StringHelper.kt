/*
 * Logs prefix plus message; level v, d, i, w or e picks VERBOSE through ERROR, and anything else
 * VERBOSE.
 */
package helpers

import android.util.Log

object StringHelper {
    fun logMessage(prefix: String, message: String?, level: String) {
        Log.println(Log.VERBOSE + "vdiwe".indexOf(level).coerceAtLeast(0), "StringHelper", prefix + message)
    }
}
