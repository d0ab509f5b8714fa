/*
 * Publishes the current audio output route as a stream and manages speakerphone and audio focus.
 * MediaRouter callbacks and SendRoute commands both re-read the route on the pool. A re-read emits
 * only on change unless forced. SetAudioFocus commands request or drop focus through the helper
 * for the running API level. The captured current and audioFocus values together decide the
 * speakerphone: it is on only when the route maps to Other and focus is held.
 */
package app.driver

import android.content.Context
import android.media.AudioManager
import android.media.MediaRouter
import android.media.MediaRouter.RouteInfo
import android.os.Build
import app.lib.LogLevel
import app.lib.log
import app.lib.wellKnown
import app.onPool
import io.lookback.froop.FSink
import io.lookback.froop.FStream

/**
 * Created only on API 26 and above, so it is null exactly when the pre-26 focus path is taken. The
 * non-null assertion below relies on the same version check.
 */
val toggleAudioFocusPost26 = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
    ToggleAudioFocusPost26()
} else {
    null
}

fun AudioRouteDriver(context: Context, out: FStream<AudioRouteOut>): FStream<AudioRoute> {
    val sink = FSink<AudioRoute>()
    // Last route emitted. It is compared by data-class equality, so a change in the name or in any
    // flag counts as a new route.
    var current: AudioRouteDetails? = null
    val manager: AudioManager = context.getSystemService(AudioManager::class.java)!!
    var audioFocus = false

    // Example: a Bluetooth route with focus held gives false, so the speaker stays off. An Other
    // route with focus gives true. Losing focus turns the speaker off whatever the route.
    fun toggleSpeaker() {
        manager.isSpeakerphoneOn =
            current?.toRoute == AudioRoute.Other && audioFocus
    }

    // current is updated before emitting, so the next comparison sees the new value. force
    // re-emits an unchanged route.
    fun maybePostCurrentAudioRoute(force: Boolean = false) {
        onPool {
            val newRoute = currentAudioRoute(manager, context)
            if (newRoute != current || force) {
                current = newRoute
                newRoute.log()
                sink.update(newRoute.toRoute)
                toggleSpeaker()
            }
        }
    }

    monitorRouteChange(context) {
        maybePostCurrentAudioRoute()
    }

    // Each SendRoute request re-emits the route even when it has not changed.
    out.narrow<AudioRouteOut.SendRoute>()
        .subscribe {
            maybePostCurrentAudioRoute(force = true)
        }

    out.narrow<AudioRouteOut.SetAudioFocus>().subscribe {
        // Set before the speaker toggle below so that toggleSpeaker sees the new focus state.
        audioFocus = it.focus
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            toggleAudioFocusPre26(
                am = manager, on = it.focus
            )
        } else {
            toggleAudioFocusPost26!!.toggle(
                am = manager, on = it.focus
            )
        }
        toggleSpeaker()
    }


    return sink.stream()
}

/**
 * On API 24 and above, the wired flag comes from AudioManager and the device kind from
 * MediaRouter's selected live-audio route. Wired and bluetooth can therefore both be true, and
 * toRoute then gives Bluetooth.
 */
fun currentAudioRoute(am: AudioManager, context: Context): AudioRouteDetails {

    val wired = am.isWiredHeadsetOn

    // SCO or A2DP is checked before the wired headset, so a device reporting both is treated as
    // Bluetooth.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
        // On pre-API-24 devices we don't have access to the info we need
        // To distinguish between bluetooth and speaker.
        // And so, we are going to have to guess.
        return if (am.isBluetoothScoOn || am.isBluetoothA2dpOn) {
            // This is actually wrong, because they could have a connected bluetooth headset,
            // but the audio is still going through the phone.
            AudioRouteDetails(name = "Legacy", isBluetooth = true)
        } else if (wired) {
            AudioRouteDetails(name = "Legacy", isWired = true)
        } else {
            AudioRouteDetails(name = "Legacy")
        }
    }
    // Any exception here is logged and yields details with every flag false, which maps to Other.
    return try {
        val systemService: MediaRouter = context.getSystemService(MediaRouter::class.java)!!
        val selectedRoute = systemService.getSelectedRoute(MediaRouter.ROUTE_TYPE_LIVE_AUDIO)
        AudioRouteDetails(
            name = selectedRoute.name.toString(),
            isWired = wired,
            isBluetooth = selectedRoute.deviceType == RouteInfo.DEVICE_TYPE_BLUETOOTH,
            isSpeaker = selectedRoute.deviceType == RouteInfo.DEVICE_TYPE_SPEAKER,
            isTV = selectedRoute.deviceType == RouteInfo.DEVICE_TYPE_TV,
            isUnknown = selectedRoute.deviceType == RouteInfo.DEVICE_TYPE_UNKNOWN
        )
    } catch (e: Exception) {
        log(LogLevel.INFO, "currentAudioRoute failed: $e", wellKnown())
        AudioRouteDetails("Fallback")
    }
}

/**
 * Every route event, including volume changes, triggers callback. Repeats cause no extra emissions
 * because the caller emits only when the details differ.
 */
private fun monitorRouteChange(context: Context, callback: () -> Unit) {
    val systemService: MediaRouter = context.getSystemService(MediaRouter::class.java)!!
    systemService.addCallback(MediaRouter.ROUTE_TYPE_LIVE_AUDIO, object : MediaRouter.Callback() {
        override fun onRouteAdded(router: MediaRouter, info: RouteInfo) {
            callback()
        }

        override fun onRouteChanged(router: MediaRouter, info: RouteInfo) {
            callback()
        }

        override fun onRouteGrouped(
            router: MediaRouter,
            info: RouteInfo,
            group: MediaRouter.RouteGroup,
            index: Int
        ) {
            callback()
        }

        override fun onRouteRemoved(router: MediaRouter, info: RouteInfo) {
            callback()
        }

        override fun onRouteSelected(router: MediaRouter, type: Int, info: RouteInfo) {
            callback()
        }

        override fun onRouteUngrouped(
            router: MediaRouter,
            info: RouteInfo,
            group: MediaRouter.RouteGroup
        ) {
            callback()
        }

        override fun onRouteUnselected(router: MediaRouter, type: Int, info: RouteInfo) {
            callback()
        }

        override fun onRouteVolumeChanged(router: MediaRouter, info: RouteInfo) {
            callback()
        }
    })
}

/**
 * Requests transient exclusive focus on the voice-call stream and logs only when the request is
 * not granted. The off branch abandons focus with the same null listener used in the request.
 */
@Suppress("DEPRECATION")
fun toggleAudioFocusPre26(am: AudioManager, on: Boolean) {
    if (on) {
        @Suppress("DEPRECATION")
        if (am.requestAudioFocus(
                null,
                AudioManager.STREAM_VOICE_CALL,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE
            ) != AudioManager.AUDIOFOCUS_REQUEST_GRANTED
        ) {
            log(LogLevel.INFO, "pre26 audio focus request failed")
        }
    } else {
        @Suppress("DEPRECATION") am.abandonAudioFocus(null)
    }
}
