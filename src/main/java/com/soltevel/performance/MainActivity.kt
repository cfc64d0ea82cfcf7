/*
 * Hosts the Flutter UI and bridges two method channels, one for contact phone picks and one for
 * OCR. A pick holds one pending channel result with its request code. onActivityResult checks the
 * picker reply and hands the content URI to DeferredResultTask on a single-thread executor. Each
 * exit path clears pendingResult and pendingRequestCode together before answering, so these paths
 * answer a result at most once.
 */
package com.soltevel.performance

import app.activity.compat.DeferredResultTask

import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle

import app.channels.ContactsAndOcrHandler as ChannelCallHandler

import com.google.android.gms.internal.mlkit_vision_text_common.zzun

import components.ComponentRegistry

import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel

import java.io.File
import java.util.UUID
import java.util.concurrent.Executors

import recognition.RecognizerClient
import recognition.RecognizerFactory

import recognizer.Recognizer

import settings.RecognizerOptions

class MainActivity : FlutterActivity() {
    /**
     * Saved in onSaveInstanceState and restored in onCreate, so it survives activity recreation.
     */
    @JvmField
    var nextRequest = 18_944

    @JvmField
    var pendingResult: MethodChannel.Result? = null

    @JvmField
    var pendingRequestCode: Int? = null

    @JvmField
    var contactsChannel: MethodChannel? = null

    @JvmField
    var ocrProcessor: RecognizerClient? = null

    @JvmField
    val contactsExecutor = Executors.newSingleThreadExecutor()

    @JvmField
    val ocrExecutor = Executors.newSingleThreadExecutor()

    fun getOcrProcessor(): Recognizer {
        // Created on the first call and cached in ocrProcessor; later calls return the same
        // instance until onDestroy closes and clears it.
        return ocrProcessor ?: run {
            val options = RecognizerOptions.DEFAULT
            val factory = ComponentRegistry.getInstance().get(RecognizerFactory::class.java) as RecognizerFactory
            val task = factory.tasks.get(options)
            val executor = factory.executorSelector.executorProvider.get()
            RecognizerClient(
                task,
                executor,
                zzun.zzb(options.loggerKey()),
                options
            ).also {
                ocrProcessor = it
            }
        }
    }

    fun saveBitmapToCache(bitmap: Bitmap): String? {
        return try {
            // Each call writes a new, uniquely named JPEG at quality 90 in the cache directory,
            // and any failure returns null instead of a path.
            val file = File(cacheDir, "bio_pdf_${UUID.randomUUID()}.jpg")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            file.absolutePath
        } catch (error: Exception) {
            null
        }
    }

    override fun cleanUpFlutterEngine(flutterEngine: FlutterEngine) {
        // Clearing the handler stops further contact calls, and a pick that is still waiting is
        // answered with an error.
        contactsChannel?.setMethodCallHandler(null)
        contactsChannel = null
        rejectPendingResult(this, "Seleção interrompida.")
        super.cleanUpFlutterEngine(flutterEngine)
    }

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)

        contactsChannel =
            MethodChannel(
                flutterEngine.dartExecutor.binaryMessenger,
                "com.soltevel.performance/friends_contacts"
            ).also { channel ->
                channel.setMethodCallHandler(ChannelCallHandler(this, 0))
            }

        MethodChannel(
            flutterEngine.dartExecutor.binaryMessenger,
            "com.soltevel.performance/bio_ocr"
        ).setMethodCallHandler(ChannelCallHandler(this, 1))
    }

    override fun onDestroy() {
        rejectPendingResult(this, "Seleção interrompida.")
        // shutdownNow interrupts a running contact lookup, while the OCR executor only stops
        // taking new work.
        contactsExecutor.shutdownNow()
        ocrProcessor?.close()
        ocrProcessor = null
        ocrExecutor.shutdown()
        super.onDestroy()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Replies for other request codes are ignored, as is any reply when no result is waiting.
        if (requestCode != pendingRequestCode) return

        val result = pendingResult ?: return
        val clipCount = data?.clipData?.itemCount ?: 0
        // A cancel answers with an empty list rather than an error, and other non-OK codes reject.
        // A selection of two or more clip items, for example two, yields LIMIT_EXCEEDED with limit
        // 1.
        if (resultCode == Activity.RESULT_CANCELED) {
            pendingResult = null
            pendingRequestCode = null
            result.success(emptyList<Any>())
            return
        }
        if (resultCode != Activity.RESULT_OK) {
            rejectPendingResult(this, "Seleção indisponível.")
            return
        }
        if (data != null && clipCount > 1) {
            pendingResult?.let {
                pendingResult = null
                pendingRequestCode = null
                it.error(
                    "LIMIT_EXCEEDED",
                    "Selecione um telefone por vez.",
                    mapOf("limit" to 1)
                )
            }
            return
        }

        val uri = data?.data
        // Only content URIs are accepted, because the lookup queries them through the content
        // resolver.
        if (uri == null || uri.scheme != ContentResolver.SCHEME_CONTENT) {
            rejectPendingResult(this, "O seletor não retornou um telefone válido.")
            return
        }
        // The picked phone is read off the UI thread.
        contactsExecutor.execute(DeferredResultTask(this, uri, requestCode))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("jornada.friendsContacts.nextRequest", nextRequest)
        super.onSaveInstanceState(outState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The saved value is used only when a bundle exists; otherwise the current value stays,
        // and it is also the default for a missing key.
        nextRequest =
            savedInstanceState?.getInt("jornada.friendsContacts.nextRequest", nextRequest)
                ?: nextRequest
        super.onCreate(savedInstanceState)
    }

    companion object {
        @JvmStatic
        fun rejectPendingResult(activity: MainActivity, message: String) {
            activity.pendingResult?.let {
                activity.pendingResult = null
                activity.pendingRequestCode = null
                it.error("CONTACTS_UNAVAILABLE", message, null)
            }
        }
    }
}
