// Stand-in for Firestore's AsyncEventListener: fireEvent hands the event to the wrapped listener
package com.google.firebase.firestore.core

import com.google.firebase.firestore.FirebaseFirestoreException

class AsyncEventListener(private val listener: (Any?, FirebaseFirestoreException?) -> Unit) {
    companion object {
        @JvmStatic fun fireEvent(eventListener: AsyncEventListener?, value: Any?, error: FirebaseFirestoreException?) = eventListener!!.listener(value, error)
    }
}
