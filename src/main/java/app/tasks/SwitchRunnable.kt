/*
 * Packs 28 different three-argument tasks into one Runnable that can be posted to executors or
 * handlers. caseId picks the task, and first, second and third are cast to that task's parameter
 * types only when run() executes. A few cases hold their own logic: storing a permission token and
 * notifying a binder callback, finishing a view's animation effect, and loading an emoji font
 * config on a thread pool. The emoji case fails the future and shuts the pool down if loading
 * fails. Every other case passes the three values straight to a static helper in a Firestore,
 * Crashlytics, Remote Config, Flutter plugin or WebView client class.
 */
package app.tasks

import android.content.Context
import android.os.IBinder
import android.os.Parcel
import android.os.RemoteException
import android.view.View
import android.view.ViewGroup
import android.webkit.ClientCertRequest
import android.webkit.WebResourceRequest
import android.webkit.WebView

import androidx.emoji2.text.DefaultEmojiCompatConfig

import androidx.fragment.app.AnimationEffect
import androidx.fragment.app.EffectsOperation
import androidx.fragment.app.SpecialEffectsInfo

import com.google.android.gms.common.util.BiConsumer
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.common.util.concurrent.SettableFuture
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore
import com.google.firebase.database.collection.ImmutableSortedSet
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.LoadBundleTask
import com.google.firebase.firestore.PipelineResultObserver
import com.google.firebase.firestore.bundle.BundleReader
import com.google.firebase.firestore.core.AsyncEventListener
import com.google.firebase.firestore.core.FirestoreClient
import com.google.firebase.firestore.model.DocumentKey
import com.google.firebase.firestore.model.mutation.Mutation
import com.google.firebase.firestore.util.AsyncQueue
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler

import common.EmojiConfigSource

import emoji.EmojiLoadCallback

import helpers.StringHelper

import io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin
import io.flutter.plugins.firebase.auth.FlutterFirebaseAuthUser
import io.flutter.plugins.firebase.auth.GeneratedAndroidFirebaseAuth
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin
import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin
import io.flutter.plugins.firebase.firebaseremoteconfig.FirebaseRemoteConfigPlugin
import io.flutter.plugins.firebase.firestore.FlutterFirebaseFirestorePlugin
import io.flutter.plugins.firebase.firestore.GeneratedAndroidFirebaseFirestore
import io.flutter.plugins.firebase.functions.FlutterFirebaseFunctionsPlugin
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingPlugin
import io.flutter.plugins.webviewflutter.WebViewClientProxyApi

import java.util.concurrent.Callable
import java.util.concurrent.Executor
import java.util.concurrent.Semaphore
import java.util.concurrent.ThreadPoolExecutor

import pipelines.PipelineRequest

// Runs one of several actions, chosen by caseId, on the three stored arguments.
class SwitchRunnable(val first: Any?, val second: Any?, val third: Any?, val caseId: Int) : Runnable {

    /**
     * run() returns nothing, so any outcome has to travel through objects passed in the three
     * values. A value whose type doesn't match the cast for caseId throws ClassCastException when
     * the task runs, not when it is built.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (caseId) {
            // commit() writes the token synchronously before the remote callback is notified. A
            // null token goes through putString(null), which removes the "token" key instead of
            // storing a value.
            0 -> {
                val service = this.first as HealthServiceStub
                val token = this.second as String?
                val callback = this.third as PermissionTokenCallbackProxy?

                service.context.getSharedPreferences("PermissionTokenManager.healthdata", Context.MODE_PRIVATE).edit().putString("token", token).commit()
                try {
                    // Parcel.obtain takes a parcel from a shared pool, so the finally block
                    // returns it whether transact succeeds or throws.
                    val parcel = Parcel.obtain()
                    try {
                        // The interface token lets the receiving binder check which interface is
                        // being called. With FLAG_ONEWAY, transact returns without waiting, which
                        // is why the reply parcel is null.
                        parcel.writeInterfaceToken("androidx.health.platform.client.impl.sdkservice.ISetPermissionTokenCallback")
                        // The first transaction code, sent one-way.
                        callback!!.remote.transact(IBinder.FIRST_CALL_TRANSACTION, parcel, null, IBinder.FLAG_ONEWAY)
                    } finally {
                        parcel.recycle()
                    }
                } catch (e: RemoteException) {
                    // Only RemoteException is caught and logged. A null callback throws
                    // NullPointerException at !! and is not caught here, and by then the token has
                    // already been stored.
                    StringHelper.logMessage("HealthDataSdkService#setPermissionToken failed: ", e.message, "d")
                }
            }
            1 -> {
                val container = this.first as ViewGroup
                val view = this.second as View?
                val effect = this.third as AnimationEffect
                // The container ends the view's transition before the effect is completed.
                container.endViewTransition(view)
                effect.animationInfo.operation.completeEffect(effect)
            }
            2 -> {
                val inOperation = this.first as EffectsOperation
                val outOperation = this.second as EffectsOperation
                val transitionInfo = this.third as SpecialEffectsInfo

                val inFragment = inOperation.fragment
                val outFragment = outOperation.fragment
                val isPop = transitionInfo.isPop
                // isPop decides which fragment is asked: the outgoing one on a pop, otherwise the
                // incoming one.
                if (isPop) {
                    outFragment.getEnterTransitionCallback()
                } else {
                    inFragment.getEnterTransitionCallback()
                }
            }
            3 -> {
                val configSource = this.first as EmojiConfigSource?
                val future = this.second as SettableFuture<Any?>
                val executor = this.third as ThreadPoolExecutor
                try {
                    // create returns null when no font provider can be found. That case is turned
                    // into an exception so it goes through the same catch block as any other
                    // failure.
                    val config = DefaultEmojiCompatConfig.create(configSource!!.context)
                    if (config == null) {
                        throw RuntimeException("EmojiCompat font provider not available on this device.")
                    }
                    val loader = config.loader
                    // The executor is set inside synchronized(loader.lock), so the write is
                    // visible to any thread that reads it under the same lock.
                    synchronized(loader.lock) {
                        loader.executor = executor
                    }
                    // On success nothing here completes the future or stops the executor; both are
                    // handed to EmojiLoadCallback.
                    config.loader.load(EmojiLoadCallback(future, executor))
                } catch (e: Throwable) {
                    // Any Throwable fails the future, including the NullPointerException from a
                    // null config source at !!. shutdown() then stops the pool from taking new
                    // work and lets its threads end once they are idle.
                    future.setException(e)
                    executor.shutdown()
                }
            }
            // From here on, each case only forwards the three values in the helper's own parameter
            // order, and that order differs between cases. For example, case 17 takes the
            // TaskCompletionSource second and the FirebaseApp third, so each cast must follow its
            // helper's signature.
            4 -> CrashlyticsCore.logException(this.first as CrashlyticsCore?, this.second as Throwable?, this.third as Map<String, String>?)
            // second is forwarded without a cast, so any event value, including null, gets
            // through.
            5 -> AsyncEventListener.fireEvent(this.first as AsyncEventListener?, this.second, this.third as FirebaseFirestoreException?)
            6 -> FirestoreClient.write(this.first as FirestoreClient?, this.second as List<Mutation>?, this.third as TaskCompletionSource<Void>?)
            7 -> FirestoreClient.loadBundle(this.first as FirestoreClient?, this.second as BundleReader?, this.third as LoadBundleTask?)
            8 -> FirestoreClient.executePipeline(this.first as FirestoreClient?, this.second as PipelineRequest?, this.third as PipelineResultObserver?)
            9 -> FirestoreClient.getCollectionKeys(this.first as FirestoreClient?, this.second as String?, this.third as TaskCompletionSource<ImmutableSortedSet<DocumentKey>>?)
            10 -> AsyncQueue.runSync(this.first as Runnable?, this.second as Array<Throwable?>?, this.third as Semaphore?)
            11 -> AsyncQueue.callTask(this.first as Callable<*>?, this.second as Executor?, this.third as TaskCompletionSource<*>?)
            12 -> ConfigGetParameterHandler.callListener(this.first as BiConsumer<String, ConfigContainer>?, this.second as String?, this.third as ConfigContainer?)
            // Cases 13 to 25 call the Flutter Firebase plugins. Most take a plugin instance or a
            // pigeon app object first and a completion or result object last.
            13 -> FlutterFirebaseAnalyticsPlugin.setUserId(
                this.first as FlutterFirebaseAnalyticsPlugin?,
                this.second as String?,
                this.third as TaskCompletionSource<String?>?
            )
            // This is the only case whose third value is a Boolean; its Result holder comes
            // second.
            14 -> FlutterFirebaseAuthUser.getUserDetails(
                this.first as GeneratedAndroidFirebaseAuth.AuthPigeonFirebaseApp?,
                this.second as GeneratedAndroidFirebaseAuth.Result<GeneratedAndroidFirebaseAuth.AuthPigeonUserDetails>?,
                this.third as Boolean?
            )
            15 -> FlutterFirebaseCorePlugin.deleteApp(this.first as FlutterFirebaseCorePlugin?, this.second as FirebaseApp?, this.third as TaskCompletionSource<Void>?)
            16 -> FlutterFirebaseCrashlyticsPlugin.setUserIdentifier(this.first as FlutterFirebaseCrashlyticsPlugin?, this.second as Map<String, Any>?, this.third as TaskCompletionSource<Void>?)
            17 -> FlutterFirebaseCrashlyticsPlugin.getUserIdentifier(this.first as FlutterFirebaseCrashlyticsPlugin?, this.second as TaskCompletionSource<String>?, this.third as FirebaseApp?)
            18 -> FirebaseRemoteConfigPlugin.setDefaults(this.first as Map<String, Any>?, this.second as FirebaseRemoteConfig?, this.third as TaskCompletionSource<Void>?)
            19 -> FirebaseRemoteConfigPlugin.stopListening(this.first as FirebaseApp?, this.second as FirebaseRemoteConfigPlugin?, this.third as TaskCompletionSource<Void>?)
            20 -> FlutterFirebaseFirestorePlugin.setIndexConfiguration(
                this.first as GeneratedAndroidFirebaseFirestore.FirestorePigeonFirebaseApp?,
                this.second as String?,
                this.third as GeneratedAndroidFirebaseFirestore.VoidResult?
            )
            21 -> FlutterFirebaseFirestorePlugin.getDocument(
                this.first as GeneratedAndroidFirebaseFirestore.DocumentReferenceRequest?,
                this.second as GeneratedAndroidFirebaseFirestore.FirestorePigeonFirebaseApp?,
                this.third as GeneratedAndroidFirebaseFirestore.Result<GeneratedAndroidFirebaseFirestore.DocumentSnapshotPlatform>?
            )
            22 -> FlutterFirebaseFirestorePlugin.persistenceCacheIndexManagerRequest(
                this.first as GeneratedAndroidFirebaseFirestore.FirestorePigeonFirebaseApp?,
                this.second as GeneratedAndroidFirebaseFirestore.PersistenceCacheIndexManagerRequest?,
                this.third as GeneratedAndroidFirebaseFirestore.VoidResult?
            )
            23 -> FlutterFirebaseFirestorePlugin.deleteDocuments(
                this.first as GeneratedAndroidFirebaseFirestore.FirestorePigeonFirebaseApp?,
                this.second as List<String>?,
                this.third as GeneratedAndroidFirebaseFirestore.VoidResult?
            )
            24 -> FlutterFirebaseFunctionsPlugin.callFunction(
                this.first as FlutterFirebaseFunctionsPlugin?,
                this.second as Map<String, Any>?,
                this.third as TaskCompletionSource<*>?
            )
            25 -> FlutterFirebaseMessagingPlugin.sendMessage(this.first as FlutterFirebaseMessagingPlugin?, this.second as Map<String, Any>?, this.third as TaskCompletionSource<String?>?)
            // Case 26 and the else branch both take a WebViewClientImpl and a WebView. Any caseId
            // above 26, or any negative caseId, runs the else branch.
            26 -> WebViewClientProxyApi.WebViewClientImpl.requestLoading(this.first as WebViewClientProxyApi.WebViewClientImpl?, this.second as WebView?, this.third as WebResourceRequest?)
            else -> WebViewClientProxyApi.WebViewClientImpl.onReceivedClientCertRequest(this.first as WebViewClientProxyApi.WebViewClientImpl?, this.second as WebView?, this.third as ClientCertRequest?)
        }
    }
}
