// Stand-in for Firestore's pipeline evaluation context (not served); a field read needs nothing from it.
package com.google.firebase.firestore.pipeline.evaluation

class EvaluationContext
