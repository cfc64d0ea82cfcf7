/*
 * Gives SwitchRunnable the inputs for each case and checks the effect that case leaves behind;
 * SwitchRunnable takes three arguments and a case id and picks its action by the id. Cases 0 to 3
 * have their own tests, while cases 4 to 27 run in order from one table. Some table cases share
 * state, such as one FirestoreClient and one Crashlytics plugin, so later cases read what earlier
 * ones left. Reply and the shared log collect every callback result.
 */
package app.tasks

import android.content.Intent
import android.content.pm.*
import android.net.Uri
import android.os.*
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.fragment.app.*
import com.google.android.gms.common.util.BiConsumer
import com.google.android.gms.tasks.TaskCompletionSource as Tcs
import com.google.common.util.concurrent.SettableFuture
import com.google.firebase.*
import com.google.firebase.crashlytics.internal.common.*
import com.google.firebase.firestore.*
import com.google.firebase.firestore.bundle.*
import com.google.firebase.firestore.core.*
import com.google.firebase.firestore.model.*
import com.google.firebase.firestore.model.mutation.*
import com.google.firebase.remoteconfig.*
import com.google.firebase.remoteconfig.internal.ConfigContainer
import common.EmojiConfigSource
import io.flutter.plugins.firebase.analytics.*
import io.flutter.plugins.firebase.auth.GeneratedAndroidFirebaseAuth as Auth
import io.flutter.plugins.firebase.core.*
import io.flutter.plugins.firebase.crashlytics.*
import io.flutter.plugins.firebase.firebaseremoteconfig.*
import io.flutter.plugins.firebase.firestore.GeneratedAndroidFirebaseFirestore as Store
import io.flutter.plugins.firebase.functions.*
import io.flutter.plugins.firebase.messaging.*
import io.flutter.plugins.webviewflutter.WebViewClientProxyApi.WebViewClientImpl
import java.util.concurrent.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.ShadowLog
import pipelines.PipelineRequest

@RunWith(RobolectricTestRunner::class)
class SwitchRunnableTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private val log = mutableListOf<Any?>()
    /**
     * The argument order matches SwitchRunnable's constructor, where the case id comes last.
     */
    private fun run(id: Int, a: Any?, b: Any?, c: Any?) = SwitchRunnable(a, b, c, id).run()

    /**
     * One object answers both the auth and the Firestore result interfaces, so the table can pass
     * it to any of those cases.
     */
    private inner class Reply : Auth.Result<Any>, Store.Result<Any>, Store.VoidResult {
        override fun success(result: Any) { log += result }
        override fun success() { log += Unit }
    }

    @Test fun storesTokenThenCallsBackOneWayOrLogsFailure() {
        for (fail in listOf(false, true)) {
            val callback = object : Binder() {
                override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
                    if (fail) throw RemoteException("boom")
                    // The callback is reached through a real binder transaction, so the interface
                    // token written by the proxy must match.
                    data.enforceInterface("androidx.health.platform.client.impl.sdkservice.ISetPermissionTokenCallback")
                    return log.add(code to flags)
                }
            }
            // Case 0 stores the token before calling back, so the token is saved even when the
            // call fails.
            run(0, HealthServiceStub(ctx), "t$fail", PermissionTokenCallbackProxy(callback))
            log += ctx.getSharedPreferences("PermissionTokenManager.healthdata", 0).getString("token", null)
        }
        // The successful call is one-way with transaction code 1. The failing call adds no entry,
        // and both tokens are stored.
        assertEquals(listOf(1 to IBinder.FLAG_ONEWAY, "tfalse", "ttrue"), log)
        // The remote failure is logged once at level 3, which is Log.DEBUG, with the exception
        // message appended.
        assertEquals(3, ShadowLog.getLogs().single { it.msg == "HealthDataSdkService#setPermissionToken failed: boom" }.type)
    }

    @Test fun endsTransitionAndAsksFragmentByPop() {
        val container = FrameLayout(ctx)
        val view = View(ctx)
        container.addView(view)
        container.startViewTransition(view)
        container.removeView(view)
        val op = EffectsOperation(TransitionFragment(null))
        // The view was removed mid-transition. Case 1 ends the transition, which detaches the view
        // and completes the operation.
        run(1, container, view, AnimationEffect(SpecialEffectsInfo(op, false)))
        assertEquals(null to true, view.parent to op.isComplete)
        val exit = EffectsOperation(TransitionFragment(null))
        for (pop in listOf(true, false)) {
            run(2, op, exit, SpecialEffectsInfo(op, pop))
            log += op.fragment.asked to exit.fragment.asked
        }
        // The counts are cumulative: a pop asks only exit's fragment, and a non-pop then asks op's
        // fragment.
        assertEquals(listOf(0 to 1, 1 to 1), log)
    }

    @Test fun loadsFontOnExecutorOrFailsWithoutProvider() {
        for (provider in listOf(false, true)) {
            if (provider) {
                Shadows.shadowOf(ctx.packageManager).addResolveInfoForIntent(Intent("androidx.content.action.LOAD_EMOJI_FONT"),
                    ResolveInfo().apply { providerInfo = ProviderInfo().apply { authority = "f" } })
                // Registers a provider that answers the font intent and serves the font file's
                // content from the resolver.
                Shadows.shadowOf(ctx.contentResolver).registerInputStream(Uri.parse("content://f/emojicompat-emoji-font"), "font".byteInputStream())
            }
            val future = SettableFuture.create<Any?>()
            val executor = ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, LinkedBlockingQueue())
            run(3, EmojiConfigSource(ctx), future, executor)
            // Without a provider the future fails with the message shown in the expected list;
            // with one it holds the bytes read from the provider.
            log += runCatching { String(future.get() as ByteArray) }.getOrElse { it.cause!!.message }
            // Either way the executor terminates, so case 3 shuts it down. The task count shows
            // the read ran on it only when a provider exists.
            log += executor.awaitTermination(5, TimeUnit.SECONDS) to executor.completedTaskCount
        }
        assertEquals(listOf("EmojiCompat font provider not available on this device.", true to 0L, "font", true to 1L), log)
    }

    @Test fun casesFourToTwentySevenReachTheirHelpers() {
        val options = FirebaseOptions.Builder().setApplicationId("1:1:android:1").build()
        // Creates two named apps: gone is passed to the core plugin case, and app to the
        // Crashlytics and Remote Config cases.
        val (gone, app) = listOf("g", "x").map { FirebaseApp.initializeApp(ctx, options, it) }
        val e = FirebaseFirestoreException("e")
        // Eleven completion sources, each owned by one table row; all of them must finish
        // successfully.
        val t = List(11) { Tcs<Any?>() }
        // Receives the exception that case 10's runnable throws.
        val thrown = arrayOfNulls<Throwable>(1)
        val core = CrashlyticsCore()
        val client = FirestoreClient()
        val bundle = LoadBundleTask()
        val crash = FlutterFirebaseCrashlyticsPlugin()
        val store = Store.FirestorePigeonFirebaseApp()
        // The web client records its callbacks. In the table below row i runs as case i + 4, and
        // its last two rows give this client identical arguments yet trigger different callbacks.
        val web = WebViewClientImpl()
        listOf(listOf(core, e, null), listOf(AsyncEventListener { v, x -> log += v to x }, 1, e),
            listOf(client, listOf(Mutation(DocumentKey("c/b"))), t[0]), listOf(client, BundleReader(listOf(DocumentKey("d/a"))), bundle),
            listOf(client, PipelineRequest("d"), PipelineResultObserver { log.add(it) }), listOf(client, "c", t[1]),
            listOf(Runnable { throw e }, thrown, Semaphore(0)), listOf(Callable { 2 }, Executor(Runnable::run), t[2]),
            listOf(BiConsumer<String, Any> { k, _ -> log += k }, "k", ConfigContainer()), listOf(FlutterFirebaseAnalyticsPlugin(), "u", t[3]),
            listOf(Auth.AuthPigeonFirebaseApp("a"), Reply(), true), listOf(FlutterFirebaseCorePlugin(), gone, t[4]),
            listOf(crash, mapOf("appName" to "x", "identifier" to "i"), t[5]), listOf(crash, t[6], app),
            listOf(mapOf("a" to 1), FirebaseRemoteConfig(), t[7]), listOf(app, FirebaseRemoteConfigPlugin(), t[8]),
            listOf(store, "{}", Reply()), listOf(Store.DocumentReferenceRequest("c/a"), store, Reply()),
            listOf(store, Store.PersistenceCacheIndexManagerRequest.DELETE_ALL_INDEXES, Reply()), listOf(store, listOf("c/a"), Reply()),
            listOf(FlutterFirebaseFunctionsPlugin().apply { functions["f"] = { it } }, mapOf("functionName" to "f", "parameters" to 3), t[9]),
            listOf(FlutterFirebaseMessagingPlugin(), mapOf("messageId" to "m"), t[10]), listOf(web, null, null), listOf(web, null, null)
        ).forEachIndexed { i, (a, b, c) -> run(i + 4, a, b, c) }
        // The expected values come from the log first, then the throwable captured in case 10.
        // After those come the non-fatal that case 4 recorded in Crashlytics core, and the first
        // element of each call the WebView client recorded.
        assertEquals(listOf(1 to e, listOf(DocumentKey("d/a")), "k", Auth.AuthPigeonUserDetails("a", true), Unit,
            Store.DocumentSnapshotPlatform("c/a", null), Unit, Unit, e, e to null, "requestLoading", "onReceivedClientCertRequest"),
            log + thrown + core.nonFatals + web.calls.map { it[0] })
        // t[1] is filled by case 9 for collection "c" and holds the key that case 6 handed the
        // same client. t[6] returns the identifier that case 16 set for app name "x". Function f
        // echoes its parameter 3, and the bundle task ends with 1.
        assertEquals(listOf(listOf(DocumentKey("c/b")), "i", 3, 1), listOf((t[1].task.result as Iterable<*>).toList(), t[6].task.result, t[9].task.result, bundle.task.result))
        assertTrue(t.all { it.task.isSuccessful })
    }
}
