// Stand-in for FlutterFire Auth's user API: answers user details for the app
package io.flutter.plugins.firebase.auth

import io.flutter.plugins.firebase.auth.GeneratedAndroidFirebaseAuth.*

object FlutterFirebaseAuthUser {
    fun getUserDetails(app: AuthPigeonFirebaseApp?, r: Result<AuthPigeonUserDetails>?, anonymous: Boolean?) = r!!.success(AuthPigeonUserDetails(app!!.appName, anonymous!!))
}
