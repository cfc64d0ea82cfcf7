/*
 * Checks that deletion and upsertion changes compare and hash by value: they are equal when built
 * from equal keys or records, and each one hashes exactly like the key or record it wraps.
 */
package app.changes

import org.junit.Assert.*
import org.junit.Test

class ChangesTest {
    @Test fun equality() {
        val r = Record("a", mapOf("steps" to 10))
        assertEquals(DeletionChange("a"), DeletionChange("a"))
        assertNotEquals(DeletionChange("a"), DeletionChange("b"))
        assertEquals(UpsertionChange(r), UpsertionChange(r.copy()))
        assertNotEquals(UpsertionChange(r), UpsertionChange(r.copy(fields = mapOf())))
        assertEquals(listOf("a", r).map { it.hashCode() }, listOf(DeletionChange("a"), UpsertionChange(r)).map { it.hashCode() })
    }
}
