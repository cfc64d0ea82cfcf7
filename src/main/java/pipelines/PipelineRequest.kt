/*
 * Selects keys whose path begins with the collection name and a slash, nested paths included.
 */
package pipelines

import com.google.firebase.firestore.model.DocumentKey

class PipelineRequest(private val collection: String) {
    fun selects(key: DocumentKey) = key.path.startsWith("$collection/")
}
