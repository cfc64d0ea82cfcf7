/*
 * Runs one of five deferred steps chosen by kind, and casts owner and payload to the types that
 * step expects. Kinds 0 and 1 deliver results through an ActivityRegistry, and kind 2 forwards to
 * an event holder's target. Kinds 3 and 4 form the phone-pick pipeline: kind 3 queries the picked
 * contact on a worker thread and posts either a kind 4 task or a failure task to the UI thread,
 * where kind 4 completes the activity's pending channel result.
 */
package app.activity.compat

import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import android.net.Uri
import android.provider.ContactsContract

import androidx.activity.result.contract.ActivityResultContracts.StartIntentSenderForResult

import com.soltevel.performance.MainActivity

import dispatch.EventHolder

import sync.SyncResult

class DeferredResultTask : Runnable {
    @JvmField
    val kind: Int

    @JvmField
    val owner: Any?

    @JvmField
    val payload: Any?

    @JvmField
    val requestCode: Int

    /**
     * Builds the kind 3 phone-lookup task; other kinds use the general constructor, and a payload
     * of the wrong type for its kind throws ClassCastException in run.
     */
    constructor(activity: MainActivity, uri: Uri, requestCode: Int) {
        this.kind = 3
        this.owner = activity
        this.payload = uri
        this.requestCode = requestCode
    }

    constructor(owner: Any?, requestCode: Int, kind: Int, payload: Any?) {
        this.kind = kind
        this.owner = owner
        this.requestCode = requestCode
        this.payload = payload
    }

    override fun run() {
        when (kind) {
            // Delivers a result that is already known to its registered callback, or parks it.
            0 -> {
                val registry = owner as ActivityRegistry
                val value = (payload as SyncResult).value
                // Request codes map to registry keys, and a code with no key is dropped.
                val key = registry.requestCodeKeys[requestCode]
                if (key != null) {
                    val entry = registry.callbacksByKey[key]
                    // With no callback, the value is stored as parsed for a later reader and any
                    // pending raw result for the key is removed. With a callback, it is delivered
                    // only if the key was still marked launched, so a second delivery for the same
                    // key does nothing.
                    if (entry?.callback == null) {
                        registry.pendingResults.remove(key)
                        registry.parsedResults[key] = value
                    } else {
                        val callback = entry.callback
                        if (registry.launchedKeys.remove(key)) {
                            callback.onResult(value)
                        }
                    }
                }
            }
            // Reports a failed intent sender launch as a cancelled result.
            1 -> {
                val registry = owner as ActivityRegistry
                val error = payload as IntentSender.SendIntentException
                // The exception travels as an extra on an otherwise empty intent.
                registry.dispatchResult(
                    requestCode,
                    Activity.RESULT_CANCELED,
                    Intent()
                        .setAction(StartIntentSenderForResult.ACTION_INTENT_SENDER_REQUEST)
                        .putExtra(StartIntentSenderForResult.EXTRA_SEND_INTENT_EXCEPTION, error)
                )
            }
            2 -> (owner as EventHolder).target.deliver(requestCode, payload)
            // Reads the picked phone and hands it back on the UI thread.
            3 -> {
                val activity = owner as MainActivity
                val uri = payload as Uri
                try {
                    val cursor = activity.contentResolver.query(
                        uri,
                        arrayOf(
                            ContactsContract.Data.DISPLAY_NAME_PRIMARY,
                            ContactsContract.CommonDataKinds.Phone.NUMBER
                        ),
                        null,
                        null,
                        null
                    ) ?: throw IllegalStateException("Selected phone unavailable")
                    val phones = cursor.use {
                        // An empty cursor, a missing column or a blank number each throw, and the
                        // catch below turns that into a failure task.
                        if (!it.moveToFirst()) throw IllegalStateException("Empty selected phone")
                        val name =
                            it.getString(it.getColumnIndexOrThrow(ContactsContract.Data.DISPLAY_NAME_PRIMARY))
                                .orEmpty()
                        val number =
                            it.getString(it.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER))
                                ?.takeIf { value -> value.isNotBlank() }
                                ?: throw IllegalStateException("Missing selected phone")
                        // Builds a one-element list, for example [{name=X, phones=[N]}]; a null
                        // display name becomes an empty string.
                        listOf(
                            mapOf(
                                "name" to name,
                                "phones" to listOf(number)
                            )
                        )
                    }
                    activity.runOnUiThread(DeferredResultTask(activity, requestCode, 4, phones))
                } catch (error: Exception) {
                    activity.runOnUiThread(PickFailureTask(activity, requestCode))
                }
            }
            // Completes the pending call if it still belongs to this request.
            else -> {
                val activity = owner as MainActivity
                val phones = payload as List<*>
                val pendingCode = activity.pendingRequestCode
                // Drops a late result whose request was already answered or replaced by a newer
                // pick.
                if (pendingCode != null && pendingCode == requestCode) {
                    val result = activity.pendingResult
                    if (result != null) {
                        activity.pendingResult = null
                        activity.pendingRequestCode = null
                        result.success(phones)
                    }
                }
            }
        }
    }
}
