/*
 * Ties each failure to the request code it was posted for.
 */
package app.activity.compat

import com.soltevel.performance.MainActivity

/** Run on the UI thread after a failed phone query: fails the pending pick if it still belongs to requestCode. */
class PickFailureTask(
    @JvmField val activity: MainActivity,
    @JvmField val requestCode: Int
) : Runnable {
    override fun run() {
        // A newer pick may have replaced pendingRequestCode before this runs; the stale failure is
        // then dropped.
        if (activity.pendingRequestCode == requestCode) {
            MainActivity.rejectPendingResult(activity, "Não foi possível ler o telefone selecionado.")
        }
    }
}
