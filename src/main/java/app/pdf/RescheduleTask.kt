/*
 * Critical section that schedules the target's next upload at attempt plus one, without forcing,
 * so an upload already scheduled is kept.
 */
package app.pdf

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard

import transport.TransportTarget

class RescheduleTask(
    private val uploader: EventUploader,
    private val target: TransportTarget,
    private val attempt: Int
) : SynchronizationGuard.CriticalSection<Unit> {

    override fun execute() = uploader.scheduler.schedule(target, attempt + 1, false)
}
