// Stand-in for Remote Config's ConfigGetParameterHandler: callListener hands a parameter read to a listener
package com.google.firebase.remoteconfig.internal

import com.google.android.gms.common.util.BiConsumer

object ConfigGetParameterHandler {
    fun callListener(listener: BiConsumer<String, ConfigContainer>?, key: String?, container: ConfigContainer?) = listener!!.accept(key!!, container!!)
}
