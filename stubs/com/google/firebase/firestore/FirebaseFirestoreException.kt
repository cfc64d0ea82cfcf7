// Stand-in for Firestore's exception
package com.google.firebase.firestore

import com.google.firebase.FirebaseException

/**
 * This carries only a message; Firestore's exception also carries an error code.
 */
class FirebaseFirestoreException(message: String) : FirebaseException(message)
