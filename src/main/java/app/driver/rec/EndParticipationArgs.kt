/*
 * Inputs that LobsterEnd needs to join a live session and end one participant's participation.
 */
package app.driver.rec

import lb.lobster.LobsterMode

data class EndParticipationArgs(
    val mode: LobsterMode.Live,
    val token: String,
    val userId: String,
    val participantName: String,
)
