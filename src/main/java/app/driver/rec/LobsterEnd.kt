/*
 * Opens a live session only to end one participant's participation in a recording, then tears it
 * down. start creates the Lobster and a 15-second give-up timer. When connected is called, a JOIN
 * carrying the token, user ID and name is sent. Each Room message then either sends
 * END_PARTICIPATION or, once the room state is an end state, disconnects. disconnect is reached
 * from a server disconnect, an end state or the timer; it stops the connection and calls onDone.
 * The lobster and giveUpJob fields are shared by the callbacks and the timer coroutine.
 */
package app.driver.rec

import app.LiveAuth
import app.LiveCapabilities
import app.LiveEndParticipation
import app.LiveJoin
import app.LiveJoinSupports
import app.LiveUserInfo
import app.LiveUserState
import app.appScope
import app.isEndState
import app.lib.LogLevel
import app.lib.log
import app.lib.logDataJson
import app.lib.logNameSpace
import app.lib.safeJsonEncode
import app.lib.wellKnown
import app.onPool

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import lb.lobster.Lobster
import lb.lobster.LobsterTrackData
import lb.lobster.LobsterVideoError

class LobsterEnd(
    val args: EndParticipationArgs,
    val onDone: () -> Unit
) : Lobster.Callbacks {
    var lobster: Lobster? = null
    var giveUpJob: Job? = null

    override fun connected(sessionId: String?) {
        // The JOIN authenticates with the token and identifies the user by ID and participant
        // name; the positional support and capability flags are fixed for every call.
        val join = LiveJoin(
            "JOIN",
            LiveAuth(args.token, null),
            LiveJoinSupports(
                true,
                true,
                true,
                false,
                true,
                true,
                false,
                true,
                true,
                true,
                null,
                null,
                null,
            ),
            null,
            args.userId,
            LiveUserState(
                LiveCapabilities(false, false, false, false, false, true, false, null, null),
                LiveUserInfo(args.participantName, null)
            )
        )

        log(
            LogLevel.INFO,
            "End participation JOIN",
            wellKnown().withRecId(recordingId),
            join
        )

        lobster!!.jsonSend(
            safeJsonEncode("End participation JOIN", join)
        )
    }

    override fun disconnected(code: Int, reason: String?) {
        disconnect()
    }

    /**
     * Every log line is tagged with this recording ID, taken from the live mode.
     */
    val recordingId: String get() = args.mode.recordingId

    override fun jsonRecv(json: String) {
        when (val recv = signallingParseIncoming(json)) {

            is SignallingIn.Room -> {
                log(
                    LogLevel.INFO,
                    "End participation room state: ${recv.v.roomState}",
                    wellKnown().withRecId(recordingId),
                )

                // Any room state that is not an end state sends END_PARTICIPATION again, so the
                // request repeats on each Room message until the server reports an end state.
                if (!recv.v.roomState.state.isEndState) {
                    log(
                        LogLevel.INFO,
                        "End participation END_PARTICIPATION",
                        wellKnown().withRecId(recordingId),
                    )
                    lobster?.jsonSend(
                        safeJsonEncode(
                            "End participation END_PARTICIPATION",
                            LiveEndParticipation("END_PARTICIPATION")
                        )
                    )
                } else {
                    disconnect()
                }
            }

            else -> {}
        }
    }

    /**
     * Video frames are not used here, so each one is answered with Ok.
     */
    override fun videoTrackData(data: LobsterTrackData) = LobsterVideoError.Ok

    override fun logMsg(level: Int, subsystem: String?, msg: String, data: String?) {
        // A null subsystem logs under the shared namespace; for example, subsystem "audio" logs
        // under "android.audio".
        val namespace = if (subsystem == null) logNameSpace else "android.$subsystem"
        // Telemetry messages are not echoed
        val echo = subsystem != "telemetry"
        logDataJson(logLevel(level), namespace, msg, wellKnown().withRecId(recordingId), data, echo)
    }

    /**
     * Bandwidth test results and vitals do nothing for this short-lived connection.
     */
    override fun bwTestResults(
        rttMin: Float,
        rttMax: Float,
        upstream: Float,
        downstream: Float,
        done: Boolean
    ) {
    }

    override fun vitals(json: String) {
    }

    private fun disconnect() {
        onPool {
            // The timer is cancelled and lobster is cleared, so the timer's null check cannot
            // start a second teardown.
            giveUpJob?.cancel()
            giveUpJob = null
            lobster?.stop()
            lobster = null
            onDone()
        }
    }

    fun start() {
        log(
            LogLevel.INFO,
            "End participation started",
            wellKnown().withRecId(recordingId)
        )

        lobster = Lobster(this, args.mode).also { it.start() }
        // This gives up after 15000 ms if the room never reaches an end state and the server never
        // disconnects.
        giveUpJob = appScope.launch {
            delay(15000L)
            // A null lobster means disconnect has already run, so no second teardown happens.
            if (lobster != null) {
                log(
                    LogLevel.INFO,
                    "End participation give up after 15 seconds",
                    wellKnown().withRecId(recordingId)
                )

                disconnect()
            }
        }
    }
}
