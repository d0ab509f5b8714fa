/*
 * Implements Lobster.Callbacks so that every callback does nothing and every video track event is
 * accepted.
 */
package lb.lobster

import androidx.annotation.Keep

/**
 * Keeps this class and its name through code shrinking.
 */
@Keep
internal class PartInfoCallbacks : Lobster.Callbacks {

    val partInfo = mutableListOf<LobsterPartInfo>()

    override fun vitals(json: String) {
    }

    override fun connected(sessionId: String?) {
    }

    override fun disconnected(code: Int, reason: String?) {
    }

    override fun bwTestResults(rttMin: Float, rttMax: Float, upstream: Float, downstream: Float, done: Boolean) {
    }

    override fun logMsg(level: Int, subsystem: String?, msg: String, data: String?) {
    }

    override fun jsonRecv(json: String) {
    }

    /**
     * Returns Ok for every event without reading it, so the caller always sees success.
     */
    override fun videoTrackData(data: LobsterTrackData): LobsterVideoError = LobsterVideoError.Ok
}
