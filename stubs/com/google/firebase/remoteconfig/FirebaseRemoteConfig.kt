// Stand-in for Remote Config: its in-app defaults
package com.google.firebase.remoteconfig

class FirebaseRemoteConfig {
    var defaults = mapOf<String, Any>()
}
