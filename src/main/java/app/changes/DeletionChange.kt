/*
 * Represents a change that deletes a record, compared and hashed by its id alone.
 */
package app.changes

class DeletionChange(val recordId: String) : Change {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires an exact class match, so a subclass instance never equals this one.
        if (javaClass != other?.javaClass) return false
        other as DeletionChange
        if (recordId != other.recordId) return false
        return true
    }

    override fun hashCode(): Int = recordId.hashCode()

    override fun toString(): String = "DeletionChange(recordId='$recordId')"
}
