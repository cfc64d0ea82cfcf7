/*
 * Suspending receiver of stream values, null allowed; usable as a lambda.
 */
package streams

fun interface DataCollector {
    suspend fun emit(value: Any?)
}
