// Stand-in for Firestore's pipeline result observer
package com.google.firebase.firestore

import com.google.firebase.firestore.model.DocumentKey

fun interface PipelineResultObserver {
    fun onResults(keys: List<DocumentKey>)
}
