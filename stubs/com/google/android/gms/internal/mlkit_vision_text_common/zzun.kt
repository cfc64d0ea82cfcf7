// Stand-in for ML Kit's text-recognition logger (the served artifact can't be resolved with this app's libraries; see README): one logger per library name.
package com.google.android.gms.internal.mlkit_vision_text_common

import java.util.concurrent.ConcurrentHashMap

class zzun private constructor(val name: String) {
    companion object {
        private val loggers = ConcurrentHashMap<String, zzun>()

        @JvmStatic
        fun zzb(name: String): zzun = loggers.computeIfAbsent(name, ::zzun)
    }
}
