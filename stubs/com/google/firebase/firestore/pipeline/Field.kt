// Stand-in for Firestore's pipeline field expression (not served): evaluates to the document's value at its path.
package com.google.firebase.firestore.pipeline

import com.google.firebase.firestore.model.MutableDocument
import com.google.firebase.firestore.pipeline.evaluation.EvaluationContext

class Field(val path: String) {

    companion object {
        @JvmStatic
        fun evaluate(field: Field?, context: EvaluationContext?, document: MutableDocument?) = document!!.getField(field!!.path)
    }
}
