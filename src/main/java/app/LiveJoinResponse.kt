/*
 * Holds a join reply: a required connection ID, with the answer, error code and proxy text all
 * nullable.
 */
package app

import androidx.annotation.Keep

@Keep
data class LiveJoinResponse(
    val connectionId: String,
    val answer: LiveRtcResponse?,
    val errorCode: Int?,
    val proxyDetected: String?,
)
