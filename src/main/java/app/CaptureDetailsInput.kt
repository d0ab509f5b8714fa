/*
 * Holds optional capture details, and @Keep preserves the class through code shrinking.
 */
package app

import androidx.annotation.Keep

@Keep
data class CaptureDetailsInput(
    val recordingSessionToken: String?,
    val participantEmail: String?,
    val participantName: String?,
)
