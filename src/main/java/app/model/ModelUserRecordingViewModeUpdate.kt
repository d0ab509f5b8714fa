package app.model

import app.ServiceIn
import app.StateUpdate

/**
 * Passes the requested view mode value straight into a state update.
 */
object ModelUserRecordingViewModeUpdate : (ServiceIn.SetUserRecordingViewMode) -> StateUpdate {
    override fun invoke(p1: ServiceIn.SetUserRecordingViewMode): StateUpdate =
        StateUpdate.SetUserRecordingViewMode(p1.v)
}
