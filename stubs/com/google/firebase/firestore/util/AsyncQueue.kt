// Stand-in for Firestore's AsyncQueue: its runSync and callTask steps
package com.google.firebase.firestore.util

import com.google.android.gms.tasks.TaskCompletionSource as Tcs
import java.util.concurrent.*

object AsyncQueue {
    fun runSync(task: Runnable?, thrown: Array<Throwable?>?, done: Semaphore?) {
        try { task!!.run() } catch (e: Throwable) { thrown!![0] = e }
        done!!.release()
    }

    @Suppress("UNCHECKED_CAST")
    fun callTask(task: Callable<*>?, executor: Executor?, source: Tcs<*>?) {
        source as Tcs<Any?>
        executor!!.execute { try { source.setResult(task!!.call()) } catch (e: Exception) { source.setException(e) } }
    }
}
