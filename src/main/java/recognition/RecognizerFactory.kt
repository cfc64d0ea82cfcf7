/*
 * Caches one RecognitionTask per options and shares one cached thread pool.
 */
package recognition

import java.util.concurrent.Executors

class RecognizerFactory {
    @JvmField
    val tasks = InstanceCache(::RecognitionTask)

    @JvmField
    val executorSelector = ExecutorSelector(Executors.newCachedThreadPool())
}
