/*
 * Keeps activity-result state by key and routes each raw result either to the key's registered
 * callback or into pendingResults.
 */
package app.activity.compat

import android.content.Intent

import androidx.activity.result.ActivityResult

import result.CallbackEntry

class ActivityRegistry {
    @JvmField val requestCodeKeys = HashMap<Int, String>()
    @JvmField val callbacksByKey = HashMap<String, CallbackEntry>()
    @JvmField val pendingResults = HashMap<String, ActivityResult>()
    @JvmField val parsedResults = HashMap<String, Any?>()
    @JvmField val launchedKeys = HashSet<String>()

    fun dispatchResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val key = requestCodeKeys[requestCode] ?: return
        val callback = callbacksByKey[key]?.callback
        // remove both checks and clears the launch mark, so a second result for the same key is
        // stored instead of being delivered again.
        if (callback != null && launchedKeys.remove(key)) {
            callback.onResult(ActivityResult(resultCode, data))
        } else {
            // Any earlier parsed value for the key is dropped, leaving only the new raw result.
            parsedResults.remove(key)
            pendingResults[key] = ActivityResult(resultCode, data)
        }
    }
}
