// Stand-in for ML Kit's vision-common logger (the served artifact can't be resolved with this app's libraries; see README): one in-memory event log per library name.
package com.google.android.gms.internal.mlkit_vision_common

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class zzms private constructor(val name: String) {
    val events = CopyOnWriteArrayList<List<Number>>()

    companion object {
        private val loggers = ConcurrentHashMap<String, zzms>()

        @JvmStatic
        fun zzb(name: String): zzms = loggers.computeIfAbsent(name, ::zzms)
    }
}
