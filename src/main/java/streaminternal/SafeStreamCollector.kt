/*
 * Guards a collector: emit fails once released, or when called from a coroutine whose Job differs
 * from the captured one.
 */
package streaminternal

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Job
import streams.DataCollector

class SafeStreamCollector(private val collector: DataCollector, private val context: CoroutineContext) : DataCollector {
    private var released = false

    override suspend fun emit(value: Any?) {
        check(!released) { "Stream collector used after its block ended" }
        // Jobs are compared by identity, so even an emit from a child coroutine fails.
        check(coroutineContext[Job] === context[Job]) { "Stream emitted from another coroutine" }
        collector.emit(value)
    }

    fun releaseIntercepted() {
        released = true
    }
}
