// Stand-in for Firestore's client: an in-memory set of document keys
package com.google.firebase.firestore.core

import com.google.android.gms.tasks.TaskCompletionSource as Tcs
import com.google.firebase.database.collection.ImmutableSortedSet
import com.google.firebase.firestore.LoadBundleTask
import com.google.firebase.firestore.PipelineResultObserver
import com.google.firebase.firestore.bundle.BundleReader
import com.google.firebase.firestore.model.DocumentKey
import com.google.firebase.firestore.model.mutation.Mutation
import pipelines.PipelineRequest

class FirestoreClient {
    val keys = mutableSetOf<DocumentKey>()

    companion object {
        @JvmStatic fun write(client: FirestoreClient?, writes: List<Mutation>?, task: Tcs<Void>?) {
            // Only each write's document key is kept; Firestore's client applies what the mutation
            // writes.
            writes!!.mapTo(client!!.keys) { it.key }
            task!!.setResult(null)
        }

        @JvmStatic fun loadBundle(client: FirestoreClient?, bundle: BundleReader?, task: LoadBundleTask?) {
            client!!.keys += bundle!!.keys
            task!!.setResult(bundle.keys.size)
        }

        @JvmStatic fun executePipeline(client: FirestoreClient?, request: PipelineRequest?, observer: PipelineResultObserver?) = observer!!.onResults(client!!.keys.filter(request!!::selects))

        @JvmStatic fun getCollectionKeys(client: FirestoreClient?, collection: String?, task: Tcs<ImmutableSortedSet<DocumentKey>>?) =
            task!!.setResult(ImmutableSortedSet(client!!.keys.filter { it.path.substringBeforeLast('/') == collection }))
    }
}
