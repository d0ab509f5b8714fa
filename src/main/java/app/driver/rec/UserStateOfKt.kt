/*
 * Turns the recorder's output events into the local user's live state. Five event kinds are picked
 * out of one stream, each reduced to a value and given a starting value, then combined. Each
 * combined set becomes a LiveUserState with several fixed true flags, the camera flag inverted
 * from the disabled event, and the pause reason passed through.
 */
@file:JvmName("UserStateOfKt")

package app.driver.rec

import app.LiveCapabilities
import app.LiveUserInfo
import app.LiveUserState
import app.lib.LogLevel
import app.lib.log
import app.lib.wellKnown

import io.lookback.froop.FStream
import io.lookback.froop.combine

/**
 * The participant name is deduplicated, so a repeated RecInit with the same name is dropped.
 */
fun userStateOf(recorderOut: FStream<RecorderOut>): FStream<LiveUserState> =
    combine(
        recorderOut
            .narrow<RecorderOut.RecInit>()
            .map { it.init.participantName }
            .dedupe()
            .startWith(""),
        recorderOut
            .narrow<RecorderOut.SetPaused>()
            .map { it.reason }
            .startWith(null),
        recorderOut
            .narrow<RecorderOut.SetCameraDisabled>()
            .startWith(RecorderOut.SetCameraDisabled(false, null)),
        recorderOut
            .narrow<RecorderOut.SetIsOnComms>()
            .map { it.isOnComms }
            .startWith(false),
        recorderOut
            .narrow<RecorderOut.SetWantCam>()
            .map { it.wantCam }
            .startWith(false)
    )
        .map { (participantName,
                   reason,
                   camDisabled,
                   onComms,
                   wantCam) ->
            val (cameraDisabled, cameraDisabledReason) = camDisabled
            if (reason != null)
                log(LogLevel.INFO, "paused reason: $reason", wellKnown())
            // A non-null reason means paused; null, the starting value, means not paused, and only
            // paused states are logged.
            val paused = reason != null
            LiveUserState(
                LiveCapabilities(
                    true,
                    !cameraDisabled,
                    true,
                    onComms,
                    wantCam,
                    true,
                    paused,
                    cameraDisabledReason,
                    reason
                ),
                LiveUserInfo(participantName, null)
            )
        }
