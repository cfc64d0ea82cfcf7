/*
 * Exposes one fixed executor through a Supplier that always returns it.
 */
package recognition

import java.util.concurrent.Executor
import java.util.function.Supplier

class ExecutorSelector(executor: Executor) {
    @JvmField
    val executorProvider = Supplier { executor }
}
