/*
 * Helpers for MainService: convert display rotation to degrees, pick a notification text from
 * which media are active, move the service into and out of the foreground, hold a full wake lock
 * while in the foreground, and start and bind the service from a Context. setForeground keeps the
 * last title, mic and cam values on the service, so a repeat call with the same values does
 * nothing. Leaving the foreground waits one second, and that pending stop is cancelled if the
 * foreground is requested again. startAndBind forwards the caller's stream into the service's sink
 * and copies the service's state stream into a local sink. It returns a Binding whose callback
 * unbinds and unsubscribes.
 */
@file:JvmName("MainServiceKt")

package app

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.ServiceInfo
import android.os.IBinder
import android.os.PowerManager
import android.view.Surface
import app.driver.Notif
import app.driver.NOTIFICATION_DETAILS
import app.driver.buildNotification
import app.lib.LogLevel
import app.lib.log
import app.lib.wellKnown
import io.lookback.froop.FSink
import io.lookback.froop.FStream
import io.lookback.froop.Subscription
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds

fun deviceRotation(context: Context): Int {
    val display = context.getSystemService(android.view.WindowManager::class.java)!!.defaultDisplay
    // Any rotation other than 90, 180 or 270, including ROTATION_0, gives 0.
    return when (display.rotation) {
        Surface.ROTATION_90 -> 90
        Surface.ROTATION_180 -> 180
        Surface.ROTATION_270 -> 270
        else -> 0
    }
}

fun notificationText(
    isPaused: Boolean,
    scr: Boolean,
    mic: Boolean,
    cam: Boolean,
): String =
    getResourceString(
        when {
            // The first matching branch wins and paused beats every flag; for example scr=true,
            // mic=false, cam=true gives notification_scr_cam, and no flags at all gives
            // notification_session.
            isPaused -> R.string.notification_paused
            scr && mic && cam -> R.string.notification_scr_mic_cam
            scr && mic -> R.string.notification_scr_mic
            scr && cam -> R.string.notification_scr_cam
            mic && cam -> R.string.notification_mic_cam
            mic -> R.string.notification_mic
            scr -> R.string.notification_scr
            cam -> R.string.notification_cam
            else -> R.string.notification_session
        }
    )

fun MainService.setForeground(
    doForeground: Boolean,
    isPaused: Boolean,
    mic: Boolean,
    cam: Boolean,
) {
    // scr is always true here, so the only titles possible are paused, scr_mic_cam, scr_mic,
    // scr_cam or scr.
    val titleText =
        notificationText(isPaused = isPaused, scr = true, mic = mic, cam = cam)
    // The service is re-entered into the foreground only when it is not already there or when the
    // title, mic or cam differ; a changed flag calls startForeground again with the new type mask.
    if (doForeground && (
                serviceForeground == false ||
                        serviceTitleText != titleText ||
                        serviceMic != mic ||
                        serviceCam != cam)
    ) {
        serviceForeground = true
        // Cancelling the job stops a delayed stop from an earlier call from taking the service out
        // of the foreground after this start.
        stopServiceForegroundJob?.cancel()
        stopServiceForegroundJob = null
        setWakeLock(true)
        val info = NOTIFICATION_DETAILS[Notif.ServiceForeground]!!
        serviceTitleText = titleText
        val notification = buildNotification(applicationContext, info, titleText)
        serviceMic = mic
        serviceCam = cam
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Media projection is always in the mask and mic and camera are added per flag; for
            // example mic=true, cam=false gives MEDIA_PROJECTION or MICROPHONE.
            val serviceType = ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION or
                    (if (mic) ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE else 0) or
                    (if (cam) ServiceInfo.FOREGROUND_SERVICE_TYPE_CAMERA else 0)
            log(
                LogLevel.INFO,
                "startForeground() mic: $mic cam: $cam",
                wellKnown()
            )
            startForeground(
                info.notificationId,
                notification,
                serviceType
            )
        } else {
            log(LogLevel.INFO, "startForeground() pre SDK 34", wellKnown())
            startForeground(
                info.notificationId,
                notification
            )
        }
        sink.update(ServiceIn.MainServiceForeground(true))
    } else if (!doForeground && serviceForeground == true || serviceForeground == null) {
        serviceForeground = false
        // The job is stored so that a foreground request within the one-second delay can cancel it
        // before the wake lock is dropped.
        stopServiceForegroundJob = appScope.launch {
            delay(1.seconds)
            setWakeLock(false)
            log(LogLevel.INFO, "stopForeground()", wellKnown())
            stopForeground(true)
            sink.update(ServiceIn.MainServiceForeground(false))
        }
    }
}

@SuppressLint("WakelockTimeout", "Wakelock")
fun MainService.setWakeLock(
    locked: Boolean,
) {
    // A missing lock counts as not held, and asking for a lock that is already held returns early
    // without acquiring again.
    val isHeld = wakeLock?.isHeld == true
    if (locked && isHeld) {
        return
    }
    // This is reached with a held lock only when locked is false, so this path just releases; a
    // failed release is ignored and the reference is still cleared.
    if (isHeld) {
        try {
            wakeLock!!.release()
        } catch (e: Throwable) {
        }
        wakeLock = null
        log(LogLevel.INFO, "Released wake lock")
    }
    if (locked) {
        try {
            // The lock has no timeout and stays held until setWakeLock(false); if creation or
            // acquire throws, the assignment is skipped, wakeLock stays as it was and nothing is
            // logged.
            wakeLock =
                getSystemService(PowerManager::class.java)!!
                    .newWakeLock(PowerManager.FULL_WAKE_LOCK, "PARTICIPATE: wakeLock").also {
                        it.acquire()
                    }
            log(LogLevel.INFO, "Acquired wake lock")
        } catch (e: Throwable) {
        }
    }
}

fun Context.startAndBind(
    serviceIn: FStream<ServiceIn>,
    onBind: () -> Unit
): Binding {
    val intent = Intent(this, MainService::class.java)
    startService(intent)
    // This local sink backs the returned Binding's stream and lasts across reconnections.
    val state = FSink<AppState>(true)
    var conn: ServiceConnection? = null
    var usub: Subscription? = null
    var ssub: Subscription? = null
    // Each reference is set to null after use, so a later call from the Binding callback or
    // onServiceDisconnected has nothing left to do.
    fun unsub() {
        conn?.let {
            unbindService(it)
            conn = null
        }
        usub?.unsubscribe()
        usub = null
        ssub?.unsubscribe()
        ssub = null
    }
    val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            // The binder is cast directly, so this only works when MainService runs in the same
            // process; a state stream not in memory mode throws an Error.
            val bindery = binder as MainServiceBinder
            val stat = bindery.state
            if (!stat.isMemory) {
                throw Error("Service state stream must be in memory mode")
            }
            // The caller's input is wired into the service first, then onBind runs, and only after
            // that is the service state copied into the local sink.
            ssub = serviceIn.subscribe {
                bindery.sink.update(it)
            }
            onBind()
            usub = stat.subscribe {
                state.update(it)
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            unsub()
        }
    }
    conn = connection
    bindService(intent, connection, Context.BIND_AUTO_CREATE or Context.BIND_IMPORTANT)
    return Binding(state.stream()) {
        unsub()
    }
}
