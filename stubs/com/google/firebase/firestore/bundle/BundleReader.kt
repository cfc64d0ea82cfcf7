// Stand-in for Firestore's bundle reader: the documents a bundle holds
package com.google.firebase.firestore.bundle

import com.google.firebase.firestore.model.DocumentKey

/**
 * The keys come ready-made; Firestore's reader parses its documents from a bundle stream.
 */
class BundleReader(val keys: List<DocumentKey>)
