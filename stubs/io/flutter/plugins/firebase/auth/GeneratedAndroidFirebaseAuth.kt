// Stand-in for FlutterFire Auth's pigeon types
package io.flutter.plugins.firebase.auth

class GeneratedAndroidFirebaseAuth {
    class AuthPigeonFirebaseApp(val appName: String)
    data class AuthPigeonUserDetails(val appName: String, val isAnonymous: Boolean)
    fun interface Result<T> { fun success(result: T) }
}
