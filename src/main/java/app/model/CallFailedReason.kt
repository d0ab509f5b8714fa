package app.model

import app.AppState
import app.lib.Failure

object CallFailedReason : (AppState) -> Failure {
    /**
     * The fixed message is used when recorder state or its reason is null.
     */
    override fun invoke(it: AppState) =
        Failure(it.recorderState?.roomStateReason ?: "Call failed. Unknown reason")
}
