/*
 * Wraps a LiveRoomStateInfo under a type string, with data-class copy and equality.
 */
package app

import androidx.annotation.Keep

@Keep
data class LiveRoomState(
    val type: String,
    val roomState: LiveRoomStateInfo,
)
