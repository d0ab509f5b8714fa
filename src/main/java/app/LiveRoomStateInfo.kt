/*
 * Pairs a RoomState with a reason string that may be null.
 */
package app

import androidx.annotation.Keep

@Keep
data class LiveRoomStateInfo(
    val state: RoomState,
    val reason: String?,
)
