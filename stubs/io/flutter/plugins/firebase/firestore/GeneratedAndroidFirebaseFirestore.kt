// Stand-in for FlutterFire Firestore's pigeon types; the app holds its in-memory store
package io.flutter.plugins.firebase.firestore

class GeneratedAndroidFirebaseFirestore {
    /**
     * FlutterFire's pigeon app names the app and its settings; this one stores documents.
     */
    class FirestorePigeonFirebaseApp {
        val documents = mutableMapOf<String, Map<String, Any?>>()
        var indexes: String? = null
        var autoIndexing = false
    }
    class DocumentReferenceRequest(val path: String)
    data class DocumentSnapshotPlatform(val path: String, val data: Map<String, Any?>?)
    enum class PersistenceCacheIndexManagerRequest { ENABLE_INDEX_AUTO_CREATION, DISABLE_INDEX_AUTO_CREATION, DELETE_ALL_INDEXES }
    fun interface Result<T> { fun success(result: T) }
    fun interface VoidResult { fun success() }
}
