/*
 * Packs three background jobs into one Runnable: [kind] chooses the job, and target, argument,
 * count and extra are reused as that job's inputs. The secondary constructor builds the PDF job as
 * kind 2. The event job checks connectivity and then either uploads or reschedules; on a
 * synchronization failure it retries through the scheduler, and it always runs its completion
 * callback. The PDF job renders pages up to a limit, keeps the first as a cached preview and runs
 * blocking text recognition on each page. It then reports the joined text, or an error, through
 * the channel result on the UI thread.
 */
package app.pdf

import android.content.Context
import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.net.ConnectivityManager
import android.os.ParcelFileDescriptor
import android.os.SystemClock

import com.google.android.datatransport.runtime.synchronization.SynchronizationException
import com.google.android.gms.internal.mlkit_vision_common.zzms
import com.google.android.gms.internal.mlkit_vision_common.zzmu
import com.google.android.gms.tasks.Tasks
import com.google.firebase.firestore.local.SQLiteDocumentOverlayCache
import com.soltevel.performance.MainActivity

import io.flutter.plugin.common.MethodChannel

import java.io.File
import java.util.concurrent.TimeUnit

import kotlin.math.max

import tasks.DispatchTask
import transport.TransportTarget
import vision.VisionImage

/**
 * Runnable whose work is selected by [kind]:
 * 0 uploads pending events (or reschedules when offline), 1 processes a document overlay,
 * anything else renders and recognizes the text of a PDF's first pages.
 */
class PdfThumbnailTask(
    @JvmField val target: Any?,
    @JvmField val argument: Any?,
    @JvmField val count: Int,
    @JvmField val extra: Any?,
    @JvmField val kind: Int
) : Runnable {

    /**
     * Orders the arguments as path, activity, page limit and result, so that run's else branch can
     * unpack them from target, argument, count and extra.
     */
    constructor(
        path: String,
        maxPages: Int,
        activity: MainActivity,
        result: MethodChannel.Result
    ) : this(path, activity, maxPages, result, 2)

    override fun run() {
        when (kind) {
            0 -> {
                val uploader = target as EventUploader
                val transportTarget = argument as TransportTarget
                val onDone = extra as Runnable
                // Attempt number passed on to upload, reschedule and retry.
                var attempt = count
                val guard = uploader.guard
                try {
                    val store = uploader.eventStore
                    // The store task runs inside the guard's critical section before connectivity
                    // is checked.
                    guard.runCriticalSection(DispatchTask(store, 7))
                    val activeNetworkInfo = (uploader.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
                        .activeNetworkInfo
                    // A missing active network and a disconnected one both count as offline.
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected) {
                        uploader.upload(transportTarget, attempt)
                    } else {
                        // Offline: let the guard reschedule the upload.
                        guard.runCriticalSection(RescheduleTask(uploader, transportTarget, attempt))
                    }
                } catch (e: SynchronizationException) {
                    // A synchronization failure schedules the same target again, with the attempt
                    // number raised by one.
                    val scheduler = uploader.scheduler
                    attempt++
                    scheduler.schedule(transportTarget, attempt, false)
                } finally {
                    // Runs after an upload, an offline reschedule and a failure alike, so the
                    // caller's completion callback is never skipped.
                    onDone.run()
                }
            }
            // The overlay bytes, the count and the map are passed straight to the cache.
            1 -> SQLiteDocumentOverlayCache.decodeOverlay(
                target as SQLiteDocumentOverlayCache,
                argument as ByteArray,
                count,
                extra as Map<*, *>
            )
            else -> {
                val path = target as String
                val activity = argument as MainActivity
                val maxPages = count
                val result = extra as MethodChannel.Result
                var renderer: PdfRenderer? = null
                var descriptor: ParcelFileDescriptor? = null
                try {
                    descriptor = ParcelFileDescriptor.open(File(path), ParcelFileDescriptor.MODE_READ_ONLY)
                    renderer = PdfRenderer(descriptor)
                    val parts = mutableListOf<String>()
                    var previewPath: String? = null
                    // A limit of 0 or less processes no pages, which gives empty text and no
                    // preview.
                    val pagesToProcess = minOf(renderer.pageCount, maxPages)
                    for (index in 0 until pagesToProcess) {
                        val page = renderer.openPage(index)
                        // The page is closed as soon as it has been rendered.
                        val bitmap = try {
                            val maxWidth = 1700f
                            // Scales toward a width of 1700 but never more than 3x. A 400-wide
                            // page would get 4.25, which is capped to 3, giving 1200 pixels.
                            val scale = minOf(maxWidth / page.width.toFloat(), 3f)
                            // Clamped to at least 1 pixel, so createBitmap never gets a zero size.
                            val targetWidth = max(1, (page.width * scale).toInt())
                            val targetHeight = max(1, (page.height * scale).toInt())
                            val rendered = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888)
                            // The new bitmap starts transparent. Filling it white first keeps
                            // see-through page areas white behind the rendered content.
                            rendered.eraseColor(android.graphics.Color.WHITE)
                            page.render(rendered, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                            rendered
                        } finally {
                            page.close()
                        }

                        // Only the first page is saved to the cache as the preview.
                        if (index == 0) {
                            previewPath = activity.saveBitmapToCache(bitmap)
                        }

                        val recognizer = activity.getOcrProcessor()
                        val startedAt = SystemClock.elapsedRealtime()
                        val inputImage = VisionImage(bitmap)
                        zzmu.zza(zzms.zzb("vision-common"), -1, 1, startedAt, bitmap.height, bitmap.width, bitmap.allocationByteCount, 0)
                        // Blocks this thread for up to 30 seconds per page, so this job must run
                        // off the main thread. A timeout or a failed recognition throws and ends
                        // in the error branch.
                        val recognizedText = Tasks.await(
                            recognizer.process(inputImage),
                            30,
                            TimeUnit.SECONDS
                        ).text

                        // A page with blank text adds nothing, so it leaves no empty line in the
                        // joined result.
                        if (!recognizedText.isBlank()) {
                            parts.add(recognizedText)
                        }
                        bitmap.recycle()
                    }

                    val text = parts.joinToString(separator = "\n")
                    val payload = mutableMapOf<String, Any?>("text" to text)
                    if (previewPath != null) {
                        payload["previewImagePath"] = previewPath
                    }

                    // The channel result is answered once, on the UI thread. The payload holds the
                    // text and, when a preview was saved, its path.
                    activity.runOnUiThread {
                        result.success(payload)
                    }
                } catch (e: Exception) {
                    // Any exception from opening, rendering or recognition is reported under one
                    // error code, with the exception attached.
                    activity.runOnUiThread {
                        result.error("PDF_OCR_ERROR", "Erro ao processar OCR do PDF.", e)
                    }
                } finally {
                    // The renderer is closed before the descriptor it reads from. Close failures
                    // are ignored, so they can't replace the result already sent.
                    try {
                        renderer?.close()
                        descriptor?.close()
                    } catch (ignored: Exception) {}
                }
            }
        }
    }
}
