package io.flutter.plugins.imagepicker

import com.soltevel.performance.MainActivity

/** Run on the UI thread after a failed phone query: fails the pending pick if it still belongs to requestCode. */
class d_2(
    @JvmField val activity: MainActivity,
    @JvmField val requestCode: Int,
    @JvmField val kind: Int
) : Runnable {
    override fun run() {
        if (activity.pendingRequestCode == requestCode) {
            MainActivity.rejectPendingResult(activity, "Não foi possível ler o telefone selecionado.")
        }
    }
}
