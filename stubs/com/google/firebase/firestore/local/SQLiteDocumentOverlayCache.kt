// Stand-in for Firestore's SQLite overlay cache (not served): decodes an overlay row (a JSON write naming its document) into the map.
package com.google.firebase.firestore.local

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class SQLiteDocumentOverlayCache {

    data class Overlay(val largestBatchId: Int, val key: String, val write: JsonObject)

    companion object {
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun decodeOverlay(cache: SQLiteDocumentOverlayCache, bytes: ByteArray, largestBatchId: Int, map: Map<*, *>) {
            // The row is read as JSON text, where Firestore's cache stores each overlay as a
            // protobuf write.
            val write = Json.parseToJsonElement(bytes.decodeToString()).jsonObject
            val key = write.getValue("name").jsonPrimitive.content
            synchronized(map) { (map as MutableMap<String, Overlay>)[key] = Overlay(largestBatchId, key, write) }
        }
    }
}
