/*
 * Startup values for a recorder session: token, participant name, user ID and an always-record
 * flag.
 */
package app.driver.rec

data class RecorderInit(
    val recordingSessionToken: String,
    val participantName: String,
    val userId: String,
    val alwaysRecord: Boolean,
)
