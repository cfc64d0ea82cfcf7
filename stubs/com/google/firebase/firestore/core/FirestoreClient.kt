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
        @JvmStatic fun write(c: FirestoreClient?, writes: List<Mutation>?, t: Tcs<Void>?) {
            writes!!.mapTo(c!!.keys) { it.key }
            t!!.setResult(null)
        }

        @JvmStatic fun loadBundle(c: FirestoreClient?, bundle: BundleReader?, t: LoadBundleTask?) {
            c!!.keys += bundle!!.keys
            t!!.setResult(bundle.keys.size)
        }

        @JvmStatic fun executePipeline(c: FirestoreClient?, p: PipelineRequest?, o: PipelineResultObserver?) = o!!.onResults(c!!.keys.filter(p!!::selects))

        @JvmStatic fun getCollectionKeys(c: FirestoreClient?, collection: String?, t: Tcs<ImmutableSortedSet<DocumentKey>>?) =
            t!!.setResult(ImmutableSortedSet(c!!.keys.filter { it.path.substringBeforeLast('/') == collection }))
    }
}
