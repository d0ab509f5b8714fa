/*
 * Derives flags and modes from AppState as extension properties, and adds a stream filter that
 * gates values on the current state. Several flags build on each other: showBubble uses
 * isForeground and isModerated, and recordingViewMode uses inperson and isModerated. The global
 * injectFakeLowRam switch is read by isEnoughDeviceRAM.
 */
package app

import io.lookback.froop.FStream

val AppState.showBubble: Boolean
    /** Whether to show the bubble overlay. */
    get() {
        // Outside AllSet the bubble needs this: the service is in the foreground and either the
        // web view shows or the app is in the background without a moderator.
        val inBackgroundService = serviceForeground && (showingWebView || !isForeground && !isModerated)

        return wantBubble &&
                (state == MachineState.AllSet || inBackgroundService) &&
                overlayPermission.isAllowed &&
                state.requiresSomeBubblyJubbly &&
                endDialog == EndDialog.None &&
                (state != MachineState.AllSet || bubbleInstructionMode == BubbleInstructionMode.DragToTarget)
    }

val AppState.isForeground: Boolean
    get() {
        return mainActivity != null && mainActivityState == ActivityState.Running
    }

val AppState.isModerated: Boolean
    get() {
        return participateToken?.live == true || inperson
    }

val AppState.isSuspicious: Boolean
    get() {
        return recorderState?.suspicious?.isNotEmpty() == true
    }

val AppState.recordingViewMode: RecordingViewMode
    get() {
        // A user-chosen mode wins; otherwise checks run in order, so a moderated, not in-person
        // session whose moderator is connected with the camera off gives MODERATOR_AVATAR.
        return userRecordingViewMode ?: if (inperson) {
            RecordingViewMode.IN_PERSON
        } else if (!isModerated) {
            RecordingViewMode.SELF_TEST
        } else if (recorderState?.moderator?.connected != true) {
            RecordingViewMode.MODERATOR_RECONNECT
        } else if (recorderState?.moderator?.cameraEnabled == true) {
            RecordingViewMode.MODERATOR_VIDEO
        } else {
            RecordingViewMode.MODERATOR_AVATAR
        }
    }

val AppState.inperson: Boolean
    get() {
        return participateToken?.inperson ?: false
    }

val AppState.shouldServiceForeground: Boolean
    get() {
        return state.isRecorderState && !state.isEndState && wantScr && screenCapture.canServiceForeground
    }

val AppState.recordingId: String?
    get() = config?.recordingId

val AppState.isResumable: Boolean
    get() = state.isResumable() && participateToken != null && config != null

val AppState.isEnoughDeviceRAM: Boolean
    get() = if (injectFakeLowRam) false else (systemInfo?.memory?.threshold?.let { it >= 100_000_000L } ?: false)

val AppState.isPaused: Boolean
    get() = state == MachineState.Paused

val AppState.isServiceAlive
    get() = mainServiceEndReason != MainServiceEndReason.Clean

val AppState.isRecent: Boolean
    get() {
        val diffInSec = (System.currentTimeMillis() - updateTime) / 1000
        // Integer division truncates, so an update 899 seconds old is recent and one 900 seconds
        // old is not.
        return diffInSec < 60 * 15
    }

fun <T> FStream<T>.whenAppState(state: FStream<AppState>, block: (AppState) -> Boolean): FStream<T> {
    // Pairs each value with the state stream (a is the value, b the state), keeps pairs whose
    // state passes block, and emits the value alone.
    return sampleCombine(state)
            .filter { block(it.b) }
            .map { it.a }
}

val RecordingDecision.isEndDecision: Boolean
    get() {
        return when (this) {
            RecordingDecision.Upload,
            RecordingDecision.Discard -> true
            else -> {
                false
            }
        }
    }

var injectFakeLowRam = false
