package app.model

import app.AppState
import app.RoomState

object IsCallFailed : (AppState) -> Boolean {
    override fun invoke(it: AppState): Boolean {
        // False when recorderState is null, because null never equals CALL_FAILED.
        return it.recorderState?.roomState == RoomState.CALL_FAILED
    }
}
