/*
 * Runs PdfThumbnailTask in two modes. Selector 0 uploads a target's stored events through
 * EventUploader, and selector 1 decodes a stored overlay write into a map keyed by document name.
 * The completion runnable counts into done and runs on every upload outcome, including the one
 * that throws.
 */
package app.pdf

import android.content.*
import android.net.ConnectivityManager
import com.google.firebase.firestore.local.SQLiteDocumentOverlayCache
import kotlinx.serialization.json.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import transport.*

@RunWith(RobolectricTestRunner::class)
class UploadAndOverlayTest {
    val app = RuntimeEnvironment.getApplication()
    val t = TransportTarget("cct")
    val backend = EventBackend()
    val scheduler = UploadScheduler()
    var done = 0

    fun upload(store: EventStore, c: Context = app) =
        PdfThumbnailTask(EventUploader(c, store, scheduler, backend), t, 2, Runnable { done++ }, 0).run()

    @Test
    fun onlineUploadsTheTargetsFreshEvents() {
        val store = EventStore()
        store.persist(t, "a")
        store.persist(t, "expired", 0)
        store.persist(TransportTarget("other"), "b")
        upload(store)
        // Only target t's event stored without the 0 argument is sent, together with the value 2
        // that was passed to the task.
        assertEquals(listOf(Triple(t, listOf("a"), 2)), backend.received)
        assertEquals(1, done)
    }

    @Test
    fun lockedOrOfflineReschedulesTheNextAttempt() {
        val locked = EventStore(50)
        val held = java.util.concurrent.Semaphore(0)
        Thread { locked.runCriticalSection { held.release(); Thread.sleep(500) } }.start()
        held.acquire()
        // The other thread keeps the store locked for 500 ms. The upload gives up and schedules
        // the target again with 3, one more than the 2 it was given.
        upload(locked)
        assertEquals(mapOf(t to 3), scheduler.scheduled)
        scheduler.scheduled.clear()
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        upload(EventStore().apply { persist(t, "a") })
        // With no active network the same retry is scheduled and nothing is sent.
        assertEquals(mapOf(t to 3), scheduler.scheduled)
        assertTrue(backend.received.isEmpty())
        val noService = object : ContextWrapper(app) { override fun getSystemService(name: String): Any? = null }
        assertThrows(RuntimeException::class.java) { upload(EventStore(), noService) }
        // Without a ConnectivityManager the upload throws, yet done still reaches 3, one count per
        // upload in this test.
        assertEquals(3, done)
    }

    @Test
    fun overlayIsDecodedIntoTheMap() {
        val map = mutableMapOf<String, Any>()
        val write = """{"name":"users/ana","fields":{"age":3}}"""
        PdfThumbnailTask(SQLiteDocumentOverlayCache(), write.toByteArray(), 7, map, 1).run()
        // The overlay holds the batch id 7, the name taken from the write and the whole parsed
        // write.
        assertEquals(SQLiteDocumentOverlayCache.Overlay(7, "users/ana", Json.parseToJsonElement(write).jsonObject), map["users/ana"])
    }
}
