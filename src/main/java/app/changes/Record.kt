/*
 * Immutable record of an id and its field values, compared by value.
 */
package app.changes

data class Record(val id: String, val fields: Map<String, Any?>)
