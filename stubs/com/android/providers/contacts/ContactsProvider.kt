// Stand-in for the device's contacts store (authority com.android.contacts): keeps inserted phone rows and answers a picked phone's data URI.
package com.android.providers.contacts

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.Data

class ContactsProvider : ContentProvider() {
    private val rows = ArrayList<ContentValues>()

    override fun onCreate() = true

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        rows.add(ContentValues(values))
        return ContentUris.withAppendedId(Data.CONTENT_URI, rows.size.toLong())
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor {
        val columns = projection ?: arrayOf(Data.DISPLAY_NAME_PRIMARY, Phone.NUMBER)
        val cursor = MatrixCursor(columns)
        // The row is found by the URI's trailing id alone; selection, args and order are ignored,
        // which the contacts provider honours.
        val row = rows.getOrNull((uri.lastPathSegment?.toIntOrNull() ?: 0) - 1)
        if (row != null) cursor.addRow(columns.map { row.getAsString(it) })
        return cursor
    }

    override fun getType(uri: Uri) = Phone.CONTENT_ITEM_TYPE

    /**
     * Update and delete change no row and return 0, unlike the device's contacts provider.
     */
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
}
