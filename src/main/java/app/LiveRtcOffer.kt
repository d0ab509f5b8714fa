/*
 * Holds an sdp string alongside a LiveStreamMap; neither field is nullable.
 */
package app

import androidx.annotation.Keep

@Keep
data class LiveRtcOffer(
    val sdp: String,
    val streamMap: LiveStreamMap,
)
