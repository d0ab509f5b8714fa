package app.model

import app.AppState
import app.RoomState

/**
 * Returns any room state, not only CALL_FAILED; null without recorder state.
 */
object CallFailedRoomState : (AppState) -> RoomState? {
    override fun invoke(it: AppState): RoomState? = it.recorderState?.roomState
}
