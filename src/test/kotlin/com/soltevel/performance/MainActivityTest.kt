/*
 * Tests the activity's friends_contacts channel, which handles pickContacts, and its bio_ocr
 * channel, which handles recognizeText and recognizeTextInPdf. Each test sends method calls
 * through the engine's messenger and reads what Reply records. Answers decided at once are read
 * with answers.single() right after the call, while answers that need a contacts query or
 * recognition work are read with await. Contacts tests install the contacts provider before
 * inserting rows with phone, and recognition tests render real images and PDFs into the temporary
 * folder.
 */
package com.soltevel.performance

import android.app.Activity
import android.content.ClipData
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import com.android.providers.contacts.ContactsProvider
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.awt.Color
import java.awt.Font
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.PDPageContentStream
import org.apache.pdfbox.pdmodel.font.PDType1Font
import org.apache.pdfbox.pdmodel.font.Standard14Fonts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Records what the Dart side would receive: a value, [code, message, details], or "notImplemented". */
class Reply : MethodChannel.Result {
    /**
     * Each callback appends, so single() in the tests also fails if a call is answered twice.
     */
    val answers = ArrayList<Any?>()
    override fun success(result: Any?) { answers.add(result) }
    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { answers.add(listOf(errorCode, errorMessage, errorDetails)) }
    override fun notImplemented() { answers.add("notImplemented") }

    /** Lets the main looper run until the answer comes, for at most a minute. */
    fun await(): Any? {
        // Each pass idles the main looper so results posted back to it get delivered, then sleeps
        // briefly so background work can progress. If the deadline passes with no answer, single()
        // throws.
        val deadline = System.currentTimeMillis() + 60_000
        while (answers.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return answers.single()
    }
}

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val folder = TemporaryFolder()
    /**
     * The controller is kept for recreate and destroy. activity reads it on every use, because
     * recreation swaps in a new instance.
     */
    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val activity get() = controller.get()

    private fun call(channel: String, method: String, args: Map<String, Any?>? = null) = Reply().also {
        activity.flutterEngine!!.dartExecutor.binaryMessenger.send("com.soltevel.performance/$channel", MethodCall(method, args), it)
    }

    /**
     * Starts a pick, checks that the launched intent is ACTION_PICK and answers it with the given
     * result code and data.
     */
    private fun pick(result: Int, data: Intent?): Reply {
        val reply = call("friends_contacts", "pickContacts")
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, started.intent.action)
        shadowOf(activity).receiveResult(started.intent, result, data)
        return reply
    }

    /**
     * Inserts one data row with a display name and a number and returns its URI; the non-null
     * assertion fails if the provider rejects the row.
     */
    private fun phone(name: String?, number: String?): Uri {
        val values = ContentValues().apply { put(ContactsContract.Data.DISPLAY_NAME_PRIMARY, name); put(Phone.NUMBER, number) }
        return activity.contentResolver.insert(ContactsContract.Data.CONTENT_URI, values)!!
    }

    @Test
    fun unknownMethodsAreNotImplemented() {
        // Unknown methods are refused at once on both channels, whatever their arguments.
        assertEquals("notImplemented", call("friends_contacts", "other").answers.single())
        assertEquals("notImplemented", call("bio_ocr", "other", mapOf("path" to "x")).answers.single())
    }

    @Test
    fun picksTheChosenPhone() {
        Robolectric.setupContentProvider(ContactsProvider::class.java, ContactsContract.AUTHORITY)
        phone("Ana", "+55 11 99999-0000")
        val picked = phone("Bruno", "+55 21 98888-1111")
        val reply = pick(Activity.RESULT_OK, Intent().setData(picked))
        // Only the chosen row is read, giving one map with its name and its single number.
        assertEquals(listOf(mapOf("name" to "Bruno", "phones" to listOf("+55 21 98888-1111"))), reply.await())
    }

    @Test
    fun pickEndsInItsErrors() {
        Robolectric.setupContentProvider(ContactsProvider::class.java, ContactsContract.AUTHORITY)
        // A cancelled picker answers at once with an empty list rather than an error.
        assertEquals(emptyList<Any>(), pick(Activity.RESULT_CANCELED, null).answers.single())
        val two = Intent().apply { clipData = ClipData.newRawUri("", Uri.parse("content://a/1")).apply { addItem(ClipData.Item(Uri.parse("content://a/2"))) } }
        // Two URIs in the clip data exceed the limit of one, and the error reports that limit as
        // details.
        assertEquals(listOf("LIMIT_EXCEEDED", "Selecione um telefone por vez.", mapOf("limit" to 1)), pick(Activity.RESULT_OK, two).answers.single())
        // A file URI is rejected at once, while a row whose number is blank is rejected only after
        // the query.
        assertEquals("CONTACTS_UNAVAILABLE", (pick(Activity.RESULT_OK, Intent().setData(Uri.parse("file:///x"))).answers.single() as List<*>)[0])
        assertEquals("CONTACTS_UNAVAILABLE", (pick(Activity.RESULT_OK, Intent().setData(phone("Ana", " "))).await() as List<*>)[0])
        // This pick stays pending, so the next one is refused as BUSY.
        call("friends_contacts", "pickContacts")
        assertEquals("BUSY", (call("friends_contacts", "pickContacts").answers.single() as List<*>)[0])
    }

    @Test
    fun requestCodesCycle() {
        activity.nextRequest = 19199
        // The pick uses nextRequest as its request code, and after 19199 the counter wraps to
        // 18944.
        call("friends_contacts", "pickContacts")
        assertEquals(19199, shadowOf(activity).nextStartedActivityForResult.requestCode)
        assertEquals(18944, activity.nextRequest)
    }

    @Test
    fun destroyFailsThePendingPickAndRecreationKeepsNextRequest() {
        call("friends_contacts", "pickContacts")
        // One pick leaves the counter at 18945, and the recreated activity still reports that
        // value.
        controller.recreate()
        assertEquals(18945, activity.nextRequest)
        val reply = call("friends_contacts", "pickContacts")
        // Destroying the activity answers the pending pick with an error, without waiting on the
        // looper.
        controller.pause().stop().destroy()
        assertEquals(listOf("CONTACTS_UNAVAILABLE", "Seleção interrompida.", null), reply.answers.single())
    }

    private fun image(vararg lines: String): BufferedImage {
        // Each line takes 80 pixels on top of a 100-pixel margin, with baselines at 100 + 80 * i;
        // two lines give a 900 by 260 image with baselines at 100 and 180.
        val image = BufferedImage(900, 100 + 80 * lines.size, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply {
            color = Color.WHITE; fillRect(0, 0, image.width, image.height)
            color = Color.BLACK; font = Font("DejaVu Sans", Font.PLAIN, 48)
            lines.forEachIndexed { i, line -> drawString(line, 40, 100 + 80 * i) }
        }
        return image
    }

    @Test
    fun recognizesTextInAnImage() {
        val file = folder.newFile("words.png").also { ImageIO.write(image("Invoice total 1234 EUR", "Quick brown fox"), "png", it) }
        // The lines come back in top-to-bottom order, joined by a newline.
        assertEquals("Invoice total 1234 EUR\nQuick brown fox", call("bio_ocr", "recognizeText", mapOf("path" to file.path)).await())
        // A call without a path fails with BAD_ARGS at once; a path that does not exist fails with
        // OCR_FAILED only after the recognition attempt.
        assertEquals("BAD_ARGS", (call("bio_ocr", "recognizeText").answers.single() as List<*>)[0])
        assertEquals("OCR_FAILED", (call("bio_ocr", "recognizeText", mapOf("path" to "/no/such.png")).await() as List<*>)[0])
    }

    @Test
    fun recognizesTextInAPdf() {
        val pdf = folder.newFile("doc.pdf")
        PDDocument().use { document ->
            for (text in listOf("First page words", null, "Second page words")) {
                val page = PDPage().also { document.addPage(it) }
                if (text != null) PDPageContentStream(document, page).use {
                    it.beginText(); it.setFont(PDType1Font(Standard14Fonts.FontName.HELVETICA), 28f)
                    it.newLineAtOffset(72f, 600f); it.showText(text); it.endText()
                }
            }
            document.save(pdf)
        }
        val payload = call("bio_ocr", "recognizeTextInPdf", mapOf("path" to pdf.path)).await() as Map<*, *>
        // The text from the two written pages is joined with one newline, and the blank middle
        // page contributes no line.
        assertEquals("First page words\nSecond page words", payload["text"])
        val preview = File(payload["previewImagePath"] as String)
        assertEquals(activity.cacheDir, preview.parentFile)
        // The preview is written to the cache directory and starts with the JPEG start-of-image
        // marker.
        assertTrue(preview.readBytes().take(2) == listOf(0xFF.toByte(), 0xD8.toByte()))
        // maxPages 1 stops after the first page.
        val first = call("bio_ocr", "recognizeTextInPdf", mapOf("path" to pdf.path, "maxPages" to 1)).await() as Map<*, *>
        assertEquals("First page words", first["text"])
        // An empty file named .pdf is not a PDF and fails with PDF_OCR_ERROR.
        val notPdf = call("bio_ocr", "recognizeTextInPdf", mapOf("path" to folder.newFile("x.pdf").path)).await() as List<*>
        assertEquals("PDF_OCR_ERROR", notPdf[0])
    }
}
