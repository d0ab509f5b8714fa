/*
 * Combines a session token, a decision and details into one input, each nullable.
 */
package app

import androidx.annotation.Keep

@Keep
data class RecordingFinishedInput(
    val recordingSessionToken: String?,
    val decision: RecordingDecision?,
    val details: RecordingDetails?
)
