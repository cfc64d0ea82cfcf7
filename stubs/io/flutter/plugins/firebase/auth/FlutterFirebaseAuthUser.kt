// Stand-in for FlutterFire Auth's user API: answers user details for the app
package io.flutter.plugins.firebase.auth

import io.flutter.plugins.firebase.auth.GeneratedAndroidFirebaseAuth.*

object FlutterFirebaseAuthUser {
    fun getUserDetails(app: AuthPigeonFirebaseApp?, result: Result<AuthPigeonUserDetails>?, anonymous: Boolean?) = result!!.success(AuthPigeonUserDetails(app!!.appName, anonymous!!))
}
