// Stand-in for Firestore's document (not served): its key and field values, maps nesting under dotted paths.
package com.google.firebase.firestore.model

class MutableDocument(val key: String, val data: Map<String, Any?>) {

    fun getField(path: String) = path.split('.').fold<String, Any?>(data) { value, part -> (value as? Map<*, *>)?.get(part) }
}
