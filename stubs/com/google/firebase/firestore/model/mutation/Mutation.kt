// Stand-in for Firestore's Mutation: a write to one document
package com.google.firebase.firestore.model.mutation

import com.google.firebase.firestore.model.DocumentKey

class Mutation(val key: DocumentKey)
