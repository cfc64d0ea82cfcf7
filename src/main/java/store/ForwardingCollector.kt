/*
 * Passes every emitted value unchanged to the wrapped collector.
 */
package store

import streams.DataCollector

class ForwardingCollector(private val collector: DataCollector, val kind: Int) : DataCollector {
    override suspend fun emit(value: Any?) = collector.emit(value)
}
