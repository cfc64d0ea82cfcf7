/*
 * Converts days to milliseconds before cleanUp, so 7 days becomes 604800000.
 */
package tasks

import app.pdf.EventStore

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard

import java.util.concurrent.TimeUnit

// Drops the store's events older than maxAgeDays.
class DispatchTask(private val store: EventStore, private val maxAgeDays: Int) : SynchronizationGuard.CriticalSection<Unit> {

    override fun execute() = store.cleanUp(TimeUnit.DAYS.toMillis(maxAgeDays.toLong()))
}
