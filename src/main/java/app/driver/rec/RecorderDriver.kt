/*
 * Connects a native Lobster recorder to stream-based app code. It reacts to RecorderOut commands
 * by starting and stopping Lobster, forwarding camera and screen frames, and sending signalling
 * messages, and it returns a merged RecorderIn stream. Outgoing signalling is built from the join,
 * call-answer, user-change and end-participation streams and passed through an imitator, so it can
 * be defined after the signalling layer that reads it. Lobster callbacks feed sinks, which turn
 * native events back into streams. Subscriptions and callbacks share mutable locals: the lobster
 * instance, the image readers, the camera listener and the device rotation.
 */
package app.driver.rec

import android.media.ImageReader
import android.os.Handler
import app.ImageAvailableListener
import app.LiveAuth
import app.LiveChangeUser
import app.LiveEndParticipation
import app.LiveJoin
import app.LiveJoinSupports
import app.LiveParticipationResponse
import app.LiveRoomState
import app.LiveRoomStateInfo
import app.RoomState
import app.driver.cameraHandler
import app.lib.LogLevel
import app.lib.log
import app.lib.logDataJson
import app.lib.logNameSpace
import app.lib.wellKnownSessionId
import app.lib.wellKnown
import app.onPool
import app.screenHandler
import io.lookback.froop.FImitator
import io.lookback.froop.FSink
import io.lookback.froop.FStream
import io.lookback.froop.Tuple2
import io.lookback.froop.merge
import lb.lobster.Lobster
import lb.lobster.LobsterTrackData
import lb.lobster.LobsterVideoError

fun RecorderDriver(out: FStream<RecorderOut>): FStream<RecorderIn> {
    // recorder signalling
    val signallingOut = FImitator<SignallingOut>()
    val signalInSink = FSink<SignallingIn>()

    val recorderConnectedSink = FSink<Boolean>()
    var lobster: Lobster? = null
    // Outgoing JSON goes through whatever Lobster exists at send time, so messages are dropped
    // before RecInit and after a stop; incoming JSON arrives through the jsonRecv callback.
    val (signalJsonRecv, signallingIn) = signallingOf({ lobster?.jsonSend(it) }, signallingOut.stream())
    signallingIn.narrow<SignallingIn.Failed>()
        .subscribe { log(LogLevel.WARN, "Signal in failed: $it") }

    // menial connectedness
    val connectSink = FSink<String?>()
    val disconnectSink = FSink<Tuple2<Int, String?>>()

    val joined = connectSink.stream()
    val parted = disconnectSink.stream()
    val vitalsSink = FSink<String>()

    // lobster
    val setup = out.narrow<RecorderOut.RecInit>()
    // Locally injected signals, such as the CALL_FAILED room state from a permanent disconnect,
    // are merged with parsed ones, so recorder state and link extraction see both.
    val sigRecStream = merge(signalInSink.stream(), signallingIn)
    val recState = recorderStateOf(setup, sigRecStream, joined, parted)
    val linkPushed: FStream<String> = sigRecStream.filterMap { sig -> if (sig is SignallingIn.LinkPushed) sig.v.url else null }
    val userState = userStateOf(out)
    val postJoin = recState.map { state -> state.isPostJoin }

    // signalling out
    val signalJoin = joined
        .sampleCombine(setup.remember())
        .sampleCombine(userState.remember())
        .map {
            // it.a.b is the remembered RecInit and it.b the remembered user; remember() keeps the
            // latest of each so sampleCombine can read them whenever a connect fires.
            val (init) = it.a.b
            val user = it.b

            LiveJoin(
                "JOIN",
                LiveAuth(init.recordingSessionToken, null),
                LiveJoinSupports(true, true, true, true, true, true, init.alwaysRecord, true, true, true, null, null, null),
                null,
                init.userId,
                user
            )
        }

    // Accepting answers with code 0 and declining with 4019.
    val signalCallAnswer = out.narrow<RecorderOut.CallAnswer>()
        .map { callAnswer -> LiveParticipationResponse("PARTICIPATION_REQUESTED_RESPONSE", callAnswer.callToken, if (callAnswer.accept) 0 else 4019) }
    // User changes are only signalled after joining; before that, the current user travels inside
    // the JOIN message.
    val signalChangeUser = userState.sampleCombine(postJoin)
        .filter { (_, isPostJoin) -> isPostJoin }
        .map { (state, _) -> LiveChangeUser("CHANGE_USER", state) }
    val partEndOut = out.narrow<RecorderOut.EndParticipation>().mapTo(LiveEndParticipation("END_PARTICIPATION"))

    // Supplies the stream that signallingOf was given at the top, closing the cycle.
    signallingOut.imitate(merge(
        signalJoin.map { SignallingOut.Join(it) },
        signalCallAnswer.map { SignallingOut.PartRes(it) },
        signalChangeUser.map { SignallingOut.ChangeUser(it) },
        partEndOut.map { SignallingOut.PartEnd(it) }
    ))

    // video tracks
    var cameraListener: VideoListener? = null
    var currentDeviceRotation: Int = 0

    var camera: ImageReader? = null
    var screen: ImageReader? = null

    // A second stop finds lobster null and does nothing; clearing the reference also makes later
    // frame sends and JSON sends no-ops.
    fun stopLobster() {
        onPool {
            val current = lobster ?: return@onPool
            current.stop()
            lobster = null
            recorderConnectedSink.update(false)
        }
    }

    val callbacks = object : Lobster.Callbacks {
        override fun connected(sessionId: String?) {
            wellKnownSessionId = sessionId

            connectSink.update(sessionId)
        }

        override fun disconnected(code: Int, reason: String?) {
            wellKnownSessionId = null

            disconnectSink.update(Tuple2(code, reason))

            val err = liveErrorFromCode(code)
            // A permanent error is turned into a synthetic CALL_FAILED room state carrying the
            // error text, so recorder state reacts before Lobster is stopped.
            if (err.isPermanent()) {
                signalInSink.update(SignallingIn.Room(
                    LiveRoomState("ROOM_STATE", LiveRoomStateInfo(RoomState.CALL_FAILED, err.toString()))))

                stopLobster()
            }
        }

        override fun jsonRecv(json: String) {
            signalJsonRecv(json)
        }

        override fun bwTestResults(rttMin: Float, rttMax: Float, upstream: Float, downstream: Float, done: Boolean) {
        }

        override fun vitals(json: String) {
        }

        override fun logMsg(level: Int, subsystem: String?, msg: String, data: String?) {
            val level = logLevel(level)

            // A missing subsystem falls back to the shared namespace; otherwise it is prefixed,
            // for example "android.net".
            val namespace = if (subsystem != null) "android.$subsystem" else logNameSpace

            logDataJson(level, namespace, msg, wellKnown(), data, subsystem != "telemetry")
        }

        override fun videoTrackData(data: LobsterTrackData): LobsterVideoError {
            // Without a registered camera listener, track data is refused with NotWilling.
            return cameraListener?.receive(data) ?: LobsterVideoError.NotWilling
        }
    }

    // start lobster
    out.narrow<RecorderOut.RecInit>()
        .subscribe {
            // Connected is reported as true before Lobster is created and started.
            recorderConnectedSink.update(true)
            lobster = Lobster(callbacks, it.mode)
            lobster!!.start()
        }

    // stop lobster
    out.narrow<RecorderOut.Stop>()
        .subscribe {
            stopLobster()
        }

    // image readers
    fun propagate(input: ImageReader, sensorRotation: Int, rotationMultiplier: Int, trackId: String, handler: Handler) {
        // Drains every available image on each callback; acquireLatestImage yields null when none
        // is left, which ends the loop.
        input.setOnImageAvailableListener({ reader ->
            while (true) {
                val image = try {
                    reader.acquireLatestImage()
                } catch (err: Throwable) {
                    // the reader may already be closed; treat it as having no image
                    null
                } ?: break

                // Sensor 90 plus device 270 with multiplier 1 gives 360, then (360 + 360) % 360 =
                // 0; the +360 keeps sums down to -360 non-negative.
                val rot = (sensorRotation + currentDeviceRotation) * rotationMultiplier
                val rotation = (rot + 360) % 360
                lobster?.videoSend(trackId, image.timestamp, rotation, image)
                // The image is closed after sending so the reader can reuse its buffer, since
                // ImageReader refuses new images once its maximum is held.
                image.close()
            }
        }, handler)
    }

    out.narrow<RecorderOut.SetMedia>()
        .subscribe { info ->
            // detach old readers
            camera?.setOnImageAvailableListener(ImageAvailableListener(), cameraHandler)
            // Old readers get an empty listener, so frames from a previous SetMedia stop reaching
            // Lobster.
            screen?.setOnImageAvailableListener(ImageAvailableListener(), screenHandler)

            // start new readers
            camera = info.camera?.output
            screen = info.screen?.output

            // Camera frames combine the sensor and device rotation; screen frames use multiplier
            // 0, so their rotation is always 0.
            camera?.let {
                propagate(it, info.camera!!.sensorRotation, 1, "camera", cameraHandler)
            }
            screen?.let {
                propagate(it, 0, 0, "screen", screenHandler)
            }
        }

    // camera listener
    out.narrow<RecorderOut.SetCameraListener>()
        .subscribe {
            cameraListener = it.listener
        }

    // end call
    out.narrow<RecorderOut.ForceEndParticipation>()
        .subscribe { forceEnd ->
            LobsterEnd(forceEnd.args) {}
                .start()
        }

    // device rotation
    out.narrow<RecorderOut.SetDeviceRotation>()
        .subscribe {
            // Read by the image listeners for every later frame, so a rotation change applies from
            // the next image.
            currentDeviceRotation = it.rotation
        }

    return merge(
        recState.map { RecorderIn.RecState(it) },
        linkPushed.map { RecorderIn.LinkPushed(it) },
        recorderConnectedSink.stream().map { RecorderIn.RecConnected(it) },
        vitalsSink.stream().map { RecorderIn.Vitals(it) },
    )
}

/**
 * Maps 0 to INFO and 1 to DEBUG; any other value, including negatives, becomes TRACE.
 */
fun logLevel(level: Int): LogLevel {
    return when (level) {
        0 -> LogLevel.INFO
        1 -> LogLevel.DEBUG
        else -> LogLevel.TRACE
    }
}
