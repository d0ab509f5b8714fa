/*
 * Pairs an optional SDP string with a screen and camera stream map.
 */
package app

import androidx.annotation.Keep

@Keep
data class LiveRtcResponse(
    val sdp: String?,
    val streamMap: LiveStreamMap
)
