/*
 * Launches MainActivity under Robolectric and talks to it over the engine's binary messenger in
 * place of the Dart side, printing each answer. The contacts step must install the contacts
 * provider and insert its rows before pickContacts runs, because the picked result is one of the
 * inserted row URIs. The image and PDF steps run independently of the contacts step and of each
 * other.
 */
package com.soltevel.performance

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import com.android.providers.contacts.ContactsProvider
import io.flutter.plugin.common.MethodCall
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app as the host would and plays its Dart side and the contacts picker. Run by the README's start command:
 * -Dcontacts="name,number;name,number" -Dpick=N (1-based) -Dimage=PATH -Dpdf=PATH, each optional.
 */
@RunWith(RobolectricTestRunner::class)
class AppExample {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val messenger = activity.flutterEngine!!.dartExecutor.binaryMessenger
        // Sends on the app's channel prefix and returns the Reply at once, before any answer
        // arrives; await then pumps the main looper.
        fun call(channel: String, method: String, args: Map<String, Any?>? = null) = Reply().also {
            messenger.send("com.soltevel.performance/$channel", MethodCall(method, args), it)
        }
        System.getProperty("contacts")?.let { contacts ->
            Robolectric.setupContentProvider(ContactsProvider::class.java, ContactsContract.AUTHORITY)
            // Entries are split on semicolons, then at the first comma only, so a number may
            // contain commas but a name may not. An entry without a comma throws.
            val phones = contacts.split(";").map {
                val (name, number) = it.split(",", limit = 2)
                val values = ContentValues().apply { put(ContactsContract.Data.DISPLAY_NAME_PRIMARY, name); put(Phone.NUMBER, number) }
                activity.contentResolver.insert(ContactsContract.Data.CONTENT_URI, values)
            }
            val reply = call("friends_contacts", "pickContacts")
            val picker = shadowOf(activity).nextStartedActivityForResult
            // The 1-based pick defaults to the first contact; a value outside the list throws.
            val picked = phones[System.getProperty("pick", "1").toInt() - 1]
            // Replays the pending picker as if the user had chosen that row.
            shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(picked))
            println("pickContacts -> ${reply.await()}")
        }
        System.getProperty("image")?.let { println("recognizeText -> ${call("bio_ocr", "recognizeText", mapOf("path" to it)).await()}") }
        System.getProperty("pdf")?.let { println("recognizeTextInPdf -> ${call("bio_ocr", "recognizeTextInPdf", mapOf("path" to it)).await()}") }
    }
}
