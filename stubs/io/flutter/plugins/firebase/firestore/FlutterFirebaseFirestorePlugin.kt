// Stand-in for FlutterFire's Firestore plugin: index settings, document get and delete on the app's store
package io.flutter.plugins.firebase.firestore

import io.flutter.plugins.firebase.firestore.GeneratedAndroidFirebaseFirestore.*
import io.flutter.plugins.firebase.firestore.GeneratedAndroidFirebaseFirestore.PersistenceCacheIndexManagerRequest.*

object FlutterFirebaseFirestorePlugin {
    fun setIndexConfiguration(app: FirestorePigeonFirebaseApp?, indexes: String?, r: VoidResult?) {
        app!!.indexes = indexes
        r!!.success()
    }

    fun getDocument(q: DocumentReferenceRequest?, app: FirestorePigeonFirebaseApp?, r: Result<DocumentSnapshotPlatform>?) =
        r!!.success(DocumentSnapshotPlatform(q!!.path, app!!.documents[q.path]))

    fun persistenceCacheIndexManagerRequest(app: FirestorePigeonFirebaseApp?, q: PersistenceCacheIndexManagerRequest?, r: VoidResult?) {
        if (q == DELETE_ALL_INDEXES) app!!.indexes = null else app!!.autoIndexing = q == ENABLE_INDEX_AUTO_CREATION
        r!!.success()
    }

    fun deleteDocuments(app: FirestorePigeonFirebaseApp?, paths: List<String>?, r: VoidResult?) {
        app!!.documents -= paths!!
        r!!.success()
    }
}
