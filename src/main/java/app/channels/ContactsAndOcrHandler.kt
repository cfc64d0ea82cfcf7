/*
 * Answers Flutter method-channel calls in one of two modes chosen by kind: it either opens the
 * system phone-contact picker or recognizes text. Text can come from an image file, or from a PDF
 * through PdfThumbnailTask on the activity's OCR executor. The picker stores the channel result
 * and a rotating request code on the activity, and it allows one pick at a time. Recognition
 * replies asynchronously.
 */
package app.channels

import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract
import com.soltevel.performance.MainActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import app.pdf.PdfThumbnailTask
import java.io.File
import vision.VisionImage

class ContactsAndOcrHandler(
    private val activity: MainActivity,
    private val kind: Int
) : MethodChannel.MethodCallHandler {
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // 0 serves the contact picker, any other value serves text recognition
        when (kind) {
            0 -> {
                if (call.method != "pickContacts") {
                    result.notImplemented()
                    return
                }
                // A second pick is refused rather than replacing the result that is still waiting.
                if (activity.pendingResult != null) {
                    result.error("BUSY", "Já existe uma seleção em andamento.", null)
                    return
                }
                if (activity.isFinishing || activity.isDestroyed) {
                    result.error("CONTACTS_UNAVAILABLE", "Seletor indisponível neste momento.", null)
                    return
                }
                // The current code is used and then advanced; for example, after 19199 is used,
                // the counter wraps to 18944.
                val code = activity.nextRequest
                // Request codes cycle within 18944..19199
                activity.nextRequest = if (activity.nextRequest >= 19199) 18944 else activity.nextRequest + 1
                // The pending result and code are stored before the launch, so they are in place
                // when the picker returns.
                activity.pendingResult = result
                activity.pendingRequestCode = code
                try {
                    val intent = Intent(Intent.ACTION_PICK).setDataAndType(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE
                    )
                    @Suppress("DEPRECATION")
                    activity.startActivityForResult(intent, code)
                } catch (_: Exception) {
                    // If the launch fails, the stored result goes to
                    // MainActivity.rejectPendingResult with a message instead of being answered
                    // here.
                    MainActivity.rejectPendingResult(activity, "Não foi possível abrir o seletor de contatos.")
                }
            }
            else -> {
                // The path is checked before the method name, so an unknown method sent without a
                // path gets BAD_ARGS, not notImplemented.
                val path = call.argument<String>("path")
                if (path == null) {
                    result.error("BAD_ARGS", "path ausente", null)
                    return
                }
                when (call.method) {
                    "recognizeText" -> {
                        try {
                            // Errors thrown while loading the image are caught below, and
                            // processing errors arrive through the failure listener; both reply
                            // OCR_FAILED.
                            val image = VisionImage.fromFilePath(activity, Uri.fromFile(File(path)))
                            activity.getOcrProcessor().process(image)
                                .addOnSuccessListener { text -> result.success(text.text) }
                                .addOnFailureListener { error -> result.error("OCR_FAILED", error.message, null) }
                        } catch (error: Exception) {
                            result.error("OCR_FAILED", error.message, null)
                        }
                    }
                    "recognizeTextInPdf" -> {
                        // This defaults to five pages when absent, and the task receives result so
                        // it can reply from the executor.
                        val maxPages = call.argument<Int>("maxPages") ?: 5
                        activity.ocrExecutor.execute(PdfThumbnailTask(path, maxPages, activity, result))
                    }
                    else -> result.notImplemented()
                }
            }
        }
    }
}
