// Stand-in for Firestore's bundle load task: completes with the number of documents loaded
package com.google.firebase.firestore

import com.google.android.gms.tasks.TaskCompletionSource

/**
 * Firestore's LoadBundleTask is itself a Task of progress snapshots, not a completion source of a
 * count.
 */
class LoadBundleTask : TaskCompletionSource<Int>()
