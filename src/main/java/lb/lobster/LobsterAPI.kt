/*
 * Binds to the native "lobster" library, which is loaded when this object is first initialized.
 * createDormammu returns a Long handle, and every other external function takes that handle as its
 * first argument. ApiCallbacks is the interface native code calls back into. @Keep prevents these
 * classes from being removed or renamed by shrinking, so the native side can find them.
 */
package lb.lobster

import android.media.Image
import androidx.annotation.Keep
import java.nio.ByteBuffer

@Keep
object LobsterAPI {
    init {
        System.loadLibrary("lobster")
    }

    @Keep
    interface ApiCallbacks {
        fun bwTestResults(
            rttMin: Float,
            rttMax: Float,
            upstream: Float,
            downstream: Float,
            done: Boolean
        )

        fun connected(sessionId: String?)

        fun disconnected(code: Int, reason: String?)

        fun jsonRecv(json: String)

        fun logMsg(level: Int, subsystem: String?, msg: String, data: String?)

        fun videoTrackClose(trackId: String, endOfTrack: Boolean)

        /**
         * The returned Int is a status code passed back to native code.
         */
        fun videoTrackOpen(trackId: String, codec: String, extraData: ByteBuffer?): Int

        fun videoTrackPacket(
            trackId: String,
            data: ByteBuffer,
            pts: Long,
            rotation: Int
        ): Int

        fun vitals(json: String)
    }

    /**
     * This returns the handle that the other functions require.
     */
    external fun createDormammu(
        callbacks: ApiCallbacks,
        host: String,
        port: Int,
        room: String,
        forceCameraTimestampFixup: Boolean,
        maxAutoGain: Float,
        enableNoiseSupression: Boolean,
        videoEncoderOverride: String?,
        tmpDataPath: String?
    ): Long

    external fun bwTest(lobster: Long, duration: Long)

    external fun jsonSend(lobster: Long, json: String)

    external fun start(lobster: Long)

    external fun stop(lobster: Long)

    external fun stopFinalize(lobster: Long)

    external fun videoSend(
        lobster: Long,
        trackId: String,
        hostTime: Long,
        rotation: Int,
        image: Image
    )
}
