/*
 * Wraps one native session handle. The constructor builds it through LobsterAPI.createDormammu
 * from the LobsterMode and the two file-level settings, and the public methods forward calls to
 * LobsterAPI with that handle. Native events come back through apiCallbacks, which passes them on
 * to the app's Callbacks. The three video track events are turned into LobsterTrackData variants,
 * and for open and packet the LobsterVideoError code goes back to native as an Int. Because the
 * settings are read only at construction, any change to them must be made before a Lobster is
 * created.
 */
package lb.lobster

import android.media.Image
import android.util.Log
import androidx.annotation.Keep
import java.nio.ByteBuffer

@Keep
class Lobster(
    val callbacks: Callbacks,
    val mode: LobsterMode
) {
    /**
     * This is the adapter object handed to native code at creation. Holding it in a property ties
     * its lifetime to this Lobster.
     */
    @Keep
    private val apiCallbacks = object : LobsterAPI.ApiCallbacks {
        // Logs and rethrows anything thrown by an app callback
        fun <T> call(name: String, block: () -> T): T {
            try {
                return block()
            } catch (ex: Throwable) {
                // The failure is reported at level 0 with no subsystem or data, through logMsg
                // below, so the app's own logger sees it before the exception goes on.
                logMsg(0, null, "Caught in $name callback: $ex", null)
                throw ex
            }
        }

        override fun bwTestResults(
            rttMin: Float,
            rttMax: Float,
            upstream: Float,
            downstream: Float,
            done: Boolean
        ) = call("bwTestResults") {
            callbacks.bwTestResults(rttMin, rttMax, upstream, downstream, done)
        }

        override fun connected(sessionId: String?) = call("connected") { callbacks.connected(sessionId) }

        override fun disconnected(code: Int, reason: String?) =
            call("disconnected") { callbacks.disconnected(code, reason) }

        override fun jsonRecv(json: String) = call("jsonRecv") { callbacks.jsonRecv(json) }

        // This is not routed through call, because call reports failures through logMsg. A
        // throwing log callback would then fail again inside its own handler, so this falls back
        // to Android Log instead.
        override fun logMsg(level: Int, subsystem: String?, msg: String, data: String?) {
            try {
                callbacks.logMsg(level, subsystem, msg, data)
            } catch (ex: Throwable) {
                Log.w("Lobster", "Exception in log callback: $ex")
                throw ex
            }
        }

        // A close event produces no status code, so the result of videoTrackData is dropped here.
        override fun videoTrackClose(trackId: String, endOfTrack: Boolean) {
            call("videoTrackClose") {
                callbacks.videoTrackData(LobsterTrackData.Close(trackId, endOfTrack))
            }
        }

        // The returned Int is the code of the app's LobsterVideoError, which is how native code
        // learns whether the app accepted the track.
        override fun videoTrackOpen(trackId: String, codec: String, extraData: ByteBuffer?) =
            call("videoTrackOpen") {
                callbacks.videoTrackData(
                    LobsterTrackData.Open(LobsterTrackInfo(trackId, codec, extraData))
                ).code
            }

        // This works like videoTrackOpen: each packet's result code is returned to native.
        override fun videoTrackPacket(
            trackId: String,
            data: ByteBuffer,
            pts: Long,
            rotation: Int
        ) = call("videoTrackPacket") {
            callbacks.videoTrackData(
                LobsterTrackData.Packet(
                    LobsterTrackPacket(trackId, data, pts, rotation)
                )
            ).code
        }

        override fun vitals(json: String) = call("vitals") { callbacks.vitals(json) }
    }

    /**
     * This is the native handle returned by createDormammu, and it is the first argument of every
     * LobsterAPI call made below.
     */
    private val instance: Long

    init {
        // Because `when` is exhaustive over the sealed LobsterMode, any new mode needs its own
        // branch here.
        instance = when (mode) {
            is LobsterMode.Live -> {
                // For example, recordingId "abc" gives "lblive/abc", which is passed as the room
                // argument.
                val outPath = "lblive/${mode.recordingId}"
                // forceCameraTimestampFixup and videoEncoderOverride are read at this moment, and
                // the final null is passed as tmpDataPath.
                LobsterAPI.createDormammu(
                    apiCallbacks,
                    mode.host,
                    mode.port,
                    outPath,
                    forceCameraTimestampFixup,
                    mode.maxAutoGain,
                    mode.enableNoiseSupression,
                    videoEncoderOverride,
                    null,
                )
            }
        }
    }

    fun bwTest(duration: Long) {
        LobsterAPI.bwTest(instance, duration)
    }

    /**
     * This calls stopFinalize on the handle rather than stop.
     */
    fun finalize() {
        LobsterAPI.stopFinalize(instance)
    }

    fun jsonSend(json: String) {
        LobsterAPI.jsonSend(instance, json)
    }

    fun start() {
        LobsterAPI.start(instance)
    }

    fun stop() {
        LobsterAPI.stop(instance)
    }

    @Keep
    interface Callbacks {
        fun bwTestResults(
            rttMin: Float,
            rttMax: Float,
            upstream: Float,
            downstream: Float,
            done: Boolean,
        )

        fun connected(sessionId: String?)

        fun disconnected(code: Int, reason: String?)

        fun jsonRecv(json: String)

        fun logMsg(level: Int, subsystem: String?, msg: String, data: String?)

        /**
         * The returned code is forwarded to native for Open and Packet events and is ignored for
         * Close.
         */
        fun videoTrackData(data: LobsterTrackData): LobsterVideoError

        fun vitals(json: String)
    }

    fun videoSend(trackId: String, hostTime: Long, rotation: Int, image: Image) {
        LobsterAPI.videoSend(instance, trackId, hostTime, rotation, image)
    }

}
