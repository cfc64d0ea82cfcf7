// Stand-in for Firestore's DocumentKey: a document path, ordered by path
package com.google.firebase.firestore.model

data class DocumentKey(val path: String) : Comparable<DocumentKey> {
    /**
     * This compares the whole path string, while Firestore compares segment by segment, so "a-b/c"
     * sorts before "a/c" here but after it there.
     */
    override fun compareTo(other: DocumentKey) = path.compareTo(other.path)
}
