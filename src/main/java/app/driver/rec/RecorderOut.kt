/*
 * Turns the app model into one merged stream of RecorderOut commands for the recorder.
 * recorderOutOf builds a separate stream per concern from model.state and the model's event
 * streams, and maps each to its own RecorderOut variant before merging them. Those concerns are
 * media captures, initialisation, camera status, foreground flags, ending, pausing and rotation.
 * Camera status comes from the two AppState extensions below and passes through debounce, which
 * emits from coroutines launched on appScope.
 */
package app.driver.rec

import app.AppState
import app.EndDialog
import app.MachineState
import app.ScreenCapture
import app.ScreenIn
import app.appScope
import app.inperson
import app.recordingId
import app.isEndDecision
import app.isEndState
import app.isForeground
import app.isModerated
import app.driver.CameraCapture
import app.driver.CameraIn
import app.model.Model
import app.view.frag.isModShare

import io.lookback.froop.FSink
import io.lookback.froop.FStream
import io.lookback.froop.Tuple2
import io.lookback.froop.combine
import io.lookback.froop.merge

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import lb.lobster.LobsterMode

/**
 * Checks the causes in a fixed order and returns the first that matches, so a missing permission
 * is reported over a failed capture. The last branch gives a generic message when isCameraDisabled
 * is true but no earlier branch matched; null means the camera is usable.
 */
val AppState.cameraDisabledReason: String?
    get() = when {
        !wantCam -> "Participant did not enable camera"
        !camPermission.isAllowed -> "Participant did not allow camera access"
        cameraCapture is CameraIn.NotStarted -> "Camera is not started"
        cameraCapture is CameraIn.Starting -> "Camera is starting"
        cameraCapture is CameraIn.Failed -> "Camera setup failed: ${cameraCapture.reason}"
        isCameraDisabled -> "Participant camera disabled due to unknown error"
        else -> null
    }

/**
 * True if any one of three conditions fails: the camera is not wanted, permission is not allowed,
 * or the capture is not started.
 */
val AppState.isCameraDisabled: Boolean
    get() = !wantCam || !camPermission.isAllowed || !cameraCapture.isStarted

// Emits a value only once no newer value has arrived within [millis].
fun <T> FStream<T>.debounce(millis: Long): FStream<T> {
    // The job variable is shared by every value through the closure. Each value cancels the
    // pending job and schedules a new one. With millis = 1000 and values arriving 300 ms apart,
    // only the last value is forwarded, 1000 ms after it arrived.
    return FSink<T>().also { sink ->
        var job: Job? = null
        subscribe { value ->
            job?.cancel()
            job = appScope.launch {
                delay(millis)
                sink.update(value)
            }
        }
    }.stream()
}

/**
 * Passed as the last two arguments of LobsterMode.Live in the RecInit command.
 */
const val ENABLE_NOISE_SUPPRESSION = true
const val MAX_AUTO_GAIN = 20F

// Maps true to the given value and false to null.
private fun <T> maybeT(t: T): (Boolean) -> T? = { if (it) t else null }

fun recorderOutOf(model: Model): FStream<RecorderOut> {
    // Each side starts with null so SetMedia can carry one capture while the other is still
    // absent.
    val mediaIn = combine(
        model.state.map { it.cameraCapture }.filterMap { when (it) { is CameraIn.Started -> it.capture; else -> null } }.startWith(null),
        model.state.map { it.screenCapture }.filterMap { when (it) {is ScreenIn.Started -> it.capture; else -> null}}.startWith(null),
    )

    // Runs on every deduped state in Preparing. The !! calls require the token, config, session
    // token, userId and recordingId to be set by then, and throw otherwise.
    val initRecInit = model.stateDeduped
        .filter { it.state == MachineState.Preparing }
        .map {
            val participateToken = it.participateToken!!
            val config = it.config!!
            val recInit = RecorderInit(
                config.recordingSessionToken!!,
                it.participantDetails.value.name,
                it.userId!!,
                it.inperson || !it.isModerated,
            )

            val recInitSettings = LobsterMode.Live(
                participateToken.liveServer,
                participateToken.livePort,
                participateToken.dormammuOverride,
                it.recordingId!!,
                MAX_AUTO_GAIN,
                ENABLE_NOISE_SUPPRESSION,
            )

            Tuple2(recInit, recInitSettings)
        }
        .map { RecorderOut.RecInit(it.a, it.b) }

    val rawCameraState = model.state.map {
        Tuple2(it.isCameraDisabled, it.cameraDisabledReason)
    }

    // The one-second debounce and dedupe keep short flickers, such as NotStarted to Starting to
    // Started, from reaching the recorder.
    val cameraState = rawCameraState.debounce(1_000).dedupe()
    // The recorder state is part of the tuple so the value is re-emitted when the recorder appears or goes away.
    val isOnComms = model.state.map { Tuple2(it.isForeground, it.recorderState != null) }.dedupe().map { it.a }
    // Camera is not wanted while the mod-share view is showing, even in the foreground.
    val wantCam = model.state.map { Tuple2(it.isForeground && !it.isModShare, it.recorderState != null) }.dedupe().map { it.a }
    // Both end states and Media stop the recorder.
    val terminalState = model.stateDeduped.filter { it.state.isEndState || it.state == MachineState.Media }

    // A connected recorder ends participation itself, so only the plain EndParticipation command
    // is sent.
    val participationDecision = model.state
        .dedupeBy { it.decision }
        .filter { it.decision.isEndDecision && it.recorderConnected }

    // Without a connection, the full arguments are built here for a forced end. Token and config
    // are checked for null first, while the other !! values are still asserted.
    val noDecision = model.state
        .dedupeBy { it.decision }
        .filter {
            it.decision.isEndDecision &&
                !it.recorderConnected &&
                it.participateToken != null &&
                it.config != null
        }
        .map {
            val participateToken = it.participateToken!!
            val config = it.config!!
            EndParticipationArgs(
                LobsterMode.Live(
                    participateToken.liveServer,
                    participateToken.livePort,
                    participateToken.dormammuOverride,
                    config.recordingId!!
                ),
                config.recordingSessionToken!!,
                it.userId!!,
                it.participantDetails.value.name
            )
        }

    val forceStop = model.stopRecorder

    // The first non-null reason wins: end dialog, then screen lock, then the explicit pause. All
    // null sends SetPaused(null).
    val pauseRecorder = combine(
        model.state.map { it.endDialog != EndDialog.None }.dedupe().map(maybeT("Your participant finished the session")).startWith(null),
        model.state.map { it.screenLock }.dedupe().map(maybeT("Your participant’s device locked")).startWith(null),
        model.setPaused.map { it.paused }.dedupe().map(maybeT("by your participant")).startWith(null)
    ).map { it.a ?: it.b ?: it.c }

    val rotation = model.state.map { it.deviceRotation }.dedupe()

    return merge(
        mediaIn.map { RecorderOut.SetMedia(it.a, it.b) },
        initRecInit,
        cameraState.map { RecorderOut.SetCameraDisabled(it.a, it.b) },
        isOnComms.map { RecorderOut.SetIsOnComms(it) },
        wantCam.map { RecorderOut.SetWantCam(it) },
        participationDecision.mapTo(RecorderOut.EndParticipation),
        noDecision.map { RecorderOut.ForceEndParticipation(it) },
        terminalState.mapTo(RecorderOut.Stop),
        forceStop.mapTo(RecorderOut.Stop),
        model.callAnswer.map { RecorderOut.CallAnswer(it.callToken, it.accept) },
        pauseRecorder.map { RecorderOut.SetPaused(it) },
        model.cameraListener.map { RecorderOut.SetCameraListener(it.listener) },
        rotation.map { RecorderOut.SetDeviceRotation(it) }

    )
}

/**
 * Commands emitted by recorderOutOf. The objects carry no data, and the data classes carry what
 * the recorder needs to apply each change.
 */
sealed class RecorderOut {
  object Stop : RecorderOut()
  object EndParticipation : RecorderOut()
  data class ForceEndParticipation(val args: EndParticipationArgs) : RecorderOut()
  data class RecInit(val init: RecorderInit, val mode: LobsterMode) : RecorderOut()

  data class SetWantCam(val wantCam: Boolean) : RecorderOut()
  data class SetPaused(val reason: String?) : RecorderOut()
  data class SetCameraDisabled(val disabled: Boolean, val reason: String?) : RecorderOut()
  data class SetDeviceRotation(val rotation: Int) : RecorderOut()
  data class SetCameraListener(val listener: VideoListener?) : RecorderOut()
  data class SetIsOnComms(val isOnComms: Boolean) : RecorderOut()

  data class SetMedia(val camera: CameraCapture? = null, val screen: ScreenCapture? = null) :
      RecorderOut()

  data class CallAnswer(val callToken: Int, val accept: Boolean) : RecorderOut()
}
