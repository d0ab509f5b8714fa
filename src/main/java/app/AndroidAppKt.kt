/*
 * Keeps process-wide Android state and helpers: the current main activity, a stream of app
 * messages, worker pools, a main-thread handler and preference access. maybeSend tracks
 * MainActivity lifecycle changes and publishes them through appMessageSink on appPool, so
 * APP_MESSAGE listeners get ActivityUpdate values off the caller's thread. The preference helpers
 * all use the private "UserDefaults" file through AndroidApp.appContext, which must be set before
 * any of them is called.
 */
package app

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import app.lib.LogLevel
import app.lib.log
import app.lib.stackTraceRows
import app.lib.wellKnown
import io.lookback.froop.FSink
import io.lookback.froop.FStream
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher

@SuppressLint("StaticFieldLeak")
internal var mainActivity: Activity? = null
@SuppressLint("StaticFieldLeak")
private var previousMainActivity: Activity? = null

internal val appMessageSink = FSink<AppIn>(true)
/**
 * Read-only view of appMessageSink; values are written only through the sink.
 */
val APP_MESSAGE: FStream<AppIn> = appMessageSink.stream()

// Scope backed by its own pool of three threads.
val appScope: CoroutineScope by lazy {
    CoroutineScope(Executors.newFixedThreadPool(3).asCoroutineDispatcher())
}

/**
 * This pool is separate from the one behind appScope, so the process holds two fixed pools of
 * three threads each.
 */
val appPool: ExecutorService = Executors.newFixedThreadPool(3)!!
val mainHandler = Handler(Looper.getMainLooper())
private var mainActivityState: ActivityState = ActivityState.Stopped

fun getBoolPreference(key: String): Boolean? {
    val sharedPref = AndroidApp.appContext.getSharedPreferences("UserDefaults", Context.MODE_PRIVATE)
    // The contains check separates an unset key, which returns null, from a stored false, which
    // getBoolean's default alone could not show.
    if (!sharedPref.contains(key)) {
        return null
    }
    return sharedPref.getBoolean(key, false)
}

fun getStringPreference(key: String): String? {
    val sharedPref = AndroidApp.appContext.getSharedPreferences("UserDefaults", Context.MODE_PRIVATE)
    if (!sharedPref.contains(key)) {
        return null
    }
    return sharedPref.getString(key, null)
}

@SuppressLint("ApplySharedPref")
fun <T : Any> setPreference(key: String, value: T?) {
    val sharedPref = AndroidApp.appContext.getSharedPreferences("UserDefaults",
            Context.MODE_PRIVATE)
    with(sharedPref.edit()) {
        when (value) {
            null -> remove(key)
            else -> {
                val valueClass = value::class.java
                when (valueClass) {
                    // A boxed Boolean reports java.lang.Boolean, which javaObjectType matches; any
                    // type other than Boolean or String throws Error.
                    Boolean::class.java, Boolean::class.javaObjectType ->
                        putBoolean(key, value as Boolean)

                    String::class.java -> putString(key, value as String)

                    else -> throw Error("Can't store preference for type: ${valueClass.name}")
                }
            }
        }
        // commit writes synchronously and blocks the calling thread until the write finishes.
        commit()
    }
}

fun getResourceString(id: Int): String {
    return AndroidApp.appContext.resources.getString(id)
}

fun maybeSend(activity: Activity?, state: ActivityState) {
    if (activity !is MainActivity) return

    // Events from the activity that was replaced are dropped: after A and then B,
    // previousMainActivity is A, so a later stop event from A is ignored.
    if (activity == previousMainActivity) {
        // Nothing to send.
        return
    }

    // Repeated events from the current activity leave previousMainActivity unchanged.
    if (activity != mainActivity) {
        previousMainActivity = mainActivity
    }
    mainActivity = activity
    mainActivityState = state

    onPool {
        appMessageSink.update(AppIn.ActivityUpdate(activity, state))
    }
}

fun resendLastActivityState() {
    maybeSend(mainActivity, mainActivityState)
}

// Runs the block on the app pool, logging and rethrowing any exception.
fun onPool(block: () -> Unit) {
    appPool.execute {
        try {
            block()
        } catch (e: Throwable) {
            log(LogLevel.WARN, "Exception in onPool: ${e.message} ${e.stackTraceRows(2000)}", wellKnown())
            // Rethrowing lets the failure still reach the pool thread after it has been logged.
            throw e
        }
    }
}

// Posts the block to the main thread, logging and rethrowing any exception.
fun onMain(block: () -> Unit): Boolean {
    // Returns Handler.post's result, which is false when the message could not be queued.
    return mainHandler.post {
        try {
            block()
        } catch (e: Throwable) {
            log(LogLevel.WARN, "Exception in onMain: ${e.message} ${e.stackTraceRows(2000)}", wellKnown())
            throw e
        }
    }
}
