/*
 * Wraps a Record as a Change; equality and hashing delegate to that Record, so wrappers of equal
 * records match.
 */
package app.changes

class UpsertionChange(val record: Record) : Change {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as UpsertionChange
        if (record != other.record) return false
        return true
    }

    override fun hashCode(): Int = record.hashCode()
}
