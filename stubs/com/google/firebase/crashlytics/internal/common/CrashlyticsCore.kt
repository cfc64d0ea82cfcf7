// Stand-in for Crashlytics' core (the served one has no static logException): keeps the non-fatals it logs
package com.google.firebase.crashlytics.internal.common

class CrashlyticsCore {
    val nonFatals = mutableListOf<Pair<Throwable?, Map<String, String>?>>()

    companion object {
        @JvmStatic fun logException(core: CrashlyticsCore?, error: Throwable?, keys: Map<String, String>?) {
            core!!.nonFatals += error to keys
        }
    }
}
