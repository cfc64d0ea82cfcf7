/*
 * Events live only in memory as time and text pairs; EventUploader runs take and DispatchTask runs
 * cleanUp inside runCriticalSection, so both go through one lock.
 */
package app.pdf

import com.google.android.datatransport.runtime.synchronization.SynchronizationException
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard

import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock

import transport.TransportTarget

// Pending events per target; also the guard whose critical sections may touch them.
class EventStore(private val lockTimeoutMs: Long = 10_000) : SynchronizationGuard {

    private val lock = ReentrantLock()
    private val events = mutableMapOf<TransportTarget, MutableList<Pair<Long, String>>>()

    fun persist(target: TransportTarget, event: String, timeMs: Long = System.currentTimeMillis()) {
        events.getOrPut(target) { mutableListOf() }.add(timeMs to event)
    }

    /**
     * Removing the list hands each event out once, in the order it was persisted; an unknown
     * target gives an empty list.
     */
    fun take(target: TransportTarget) = events.remove(target).orEmpty().map { it.second }

    fun cleanUp(maxAgeMs: Long) {
        val now = System.currentTimeMillis()
        // Drops events strictly older than maxAgeMs: with maxAgeMs 1000 and now 5000, an event at
        // 3999 goes and one at 4000 stays.
        events.values.forEach { list -> list.removeAll { now - it.first > maxAgeMs } }
    }

    override fun <T> runCriticalSection(section: SynchronizationGuard.CriticalSection<T>): T {
        // tryLock bounds the wait, so a section that can't get the lock within lockTimeoutMs fails
        // with SynchronizationException.
        if (!lock.tryLock(lockTimeoutMs, TimeUnit.MILLISECONDS)) {
            throw SynchronizationException("Timed out while trying to acquire the lock.", null)
        }
        try {
            return section.execute()
        } finally {
            lock.unlock()
        }
    }
}
