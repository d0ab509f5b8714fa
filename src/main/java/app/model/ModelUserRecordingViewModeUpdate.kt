/*
 * Maps a SetUserRecordingViewMode service message to the matching state update, passing v through.
 */
package app.model

import app.ServiceIn
import app.StateUpdate

object ModelUserRecordingViewModeUpdate : (ServiceIn.SetUserRecordingViewMode) -> StateUpdate {
    override fun invoke(message: ServiceIn.SetUserRecordingViewMode): StateUpdate =
        StateUpdate.SetUserRecordingViewMode(message.v)
}
