/*
 * Carries session token, participant email and name, recording name, style and three flags, all
 * nullable.
 */
package app

import androidx.annotation.Keep

@Keep
data class RecordingReadyInput(
    val recordingSessionToken: String?,
    val participantEmail: String?,
    val participantName: String?,
    val recordingName: String?,
    val recordingStyle: RecordingStyle?,
    val live: Boolean?,
    val moderated: Boolean?,
    val tasks: Boolean?
)
