// Stand-in for ML Kit's input-image logging (see zzms): records an image's format, source, latency, size and rotation.
package com.google.android.gms.internal.mlkit_vision_common

import android.os.SystemClock

object zzmu {
    @JvmStatic
    fun zza(logger: zzms, format: Int, source: Int, startedAt: Long, height: Int, width: Int, byteCount: Int, rotation: Int) {
        logger.events.add(listOf(format, source, SystemClock.elapsedRealtime() - startedAt, height, width, byteCount, rotation))
    }
}
