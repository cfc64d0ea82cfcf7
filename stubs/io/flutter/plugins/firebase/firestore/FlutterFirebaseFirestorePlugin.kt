// Stand-in for FlutterFire's Firestore plugin: index settings, document get and delete on the app's store
package io.flutter.plugins.firebase.firestore

import io.flutter.plugins.firebase.firestore.GeneratedAndroidFirebaseFirestore.*
import io.flutter.plugins.firebase.firestore.GeneratedAndroidFirebaseFirestore.PersistenceCacheIndexManagerRequest.*

object FlutterFirebaseFirestorePlugin {
    fun setIndexConfiguration(app: FirestorePigeonFirebaseApp?, indexes: String?, result: VoidResult?) {
        // The JSON text is stored as given; FlutterFire hands it to Firestore to set up indexes.
        app!!.indexes = indexes
        result!!.success()
    }

    fun getDocument(request: DocumentReferenceRequest?, app: FirestorePigeonFirebaseApp?, result: Result<DocumentSnapshotPlatform>?) =
        result!!.success(DocumentSnapshotPlatform(request!!.path, app!!.documents[request.path]))

    fun persistenceCacheIndexManagerRequest(app: FirestorePigeonFirebaseApp?, request: PersistenceCacheIndexManagerRequest?, result: VoidResult?) {
        if (request == DELETE_ALL_INDEXES) app!!.indexes = null else app!!.autoIndexing = request == ENABLE_INDEX_AUTO_CREATION
        result!!.success()
    }

    fun deleteDocuments(app: FirestorePigeonFirebaseApp?, paths: List<String>?, result: VoidResult?) {
        app!!.documents -= paths!!
        result!!.success()
    }
}
