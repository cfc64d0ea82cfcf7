/*
 * Stream that pushes its values to a collector when collected.
 */
package streams

interface DataStream {
    suspend fun collect(collector: DataCollector)
}
