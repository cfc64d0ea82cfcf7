/*
 * Returns value unchanged, or throws NullPointerException with message when it is null.
 */
package checks

object Checks {
    fun <T : Any> notNull(value: T?, message: String): T = value ?: throw NullPointerException(message)
}
