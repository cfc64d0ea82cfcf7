/*
 * Takes a target's events under the store's lock and sends them to the backend with the attempt
 * number; an empty batch sends nothing.
 */
package app.pdf

import android.content.Context

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard

import transport.EventBackend
import transport.TransportTarget

class EventUploader(
    val context: Context,
    val eventStore: EventStore,
    val scheduler: UploadScheduler,
    private val backend: EventBackend
) {

    /**
     * The guard is the store itself, so sections run through it share the store's lock.
     */
    val guard: SynchronizationGuard get() = eventStore

    fun upload(target: TransportTarget, attempt: Int) {
        val events = guard.runCriticalSection { eventStore.take(target) }
        if (events.isNotEmpty()) backend.send(target, events, attempt)
    }
}
