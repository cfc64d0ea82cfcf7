/*
 * A null signal counts as not cancelled.
 */
package support

import android.os.CancellationSignal

object Cancellation {

    fun isCancelled(signal: CancellationSignal?) = signal?.isCanceled == true
}
