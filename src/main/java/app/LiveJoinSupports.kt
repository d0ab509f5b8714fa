/*
 * Holds thirteen Boolean flags; the last four are nullable, so a missing value stays distinct from
 * false. @Keep stops shrinkers from removing or renaming the class.
 */
package app

import androidx.annotation.Keep

@Keep
data class LiveJoinSupports(
    val heartbeat: Boolean,
    val roomState: Boolean,
    val suspicious: Boolean,
    val suspiciousFlags: Boolean,
    val roomStateVerifying: Boolean,
    val roomStateAborted: Boolean,
    val alwaysRecord: Boolean,
    val h264: Boolean,
    val noJoinRoomState: Boolean,
    val noPauseOnMicDisable: Boolean?,
    val skipCalling: Boolean?,
    val allowMute: Boolean?,
    val recordCam: Boolean?,
)
