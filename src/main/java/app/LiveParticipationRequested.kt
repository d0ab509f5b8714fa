/*
 * Carries a type, a calling user string and an integer request ID; equality compares all three.
 */
package app

import androidx.annotation.Keep

@Keep
data class LiveParticipationRequested(
    val type: String,
    val callingUser: String,
    val requestID: Int,
)
