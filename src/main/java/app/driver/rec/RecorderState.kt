/*
 * Holds one recording-session snapshot: users in a string-keyed map, room and call status, a
 * heartbeat stream, plus derived lookups.
 */
package app.driver.rec

import app.LiveHeartbeat
import app.LiveUserRole
import app.RoomState

import io.lookback.froop.FStream

data class RecorderState(
    val users: Map<String, User> = emptyMap(),
    val roomState: RoomState,
    val roomStateReason: String? = null,
    val roomStateUpdated: Boolean = false,
    val suspicious: String? = null,
    val userCalling: String? = null,
    val callToken: Int? = null,
    val disconnectCode: Int = 0,
    val heartbeatStream: FStream<LiveHeartbeat>,
) {
  val isPostJoin: Boolean
    get() = roomStateUpdated

  /**
   * Returns the first user whose role is moderator, in map iteration order, or null if none.
   */
  val moderator: User?
    get() = users.values.find { it.role == LiveUserRole.moderator }

  /**
   * This is null when userCalling is null or has no matching entry in users.
   */
  val userDescCalling: User?
    get() = userCalling?.let(users::get)
}
