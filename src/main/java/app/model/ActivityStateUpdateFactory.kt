package app.model

import app.AppIn
import app.StateUpdate

/**
 * Wraps the whole activity update unchanged into a state update.
 */
object ActivityStateUpdateFactory : (AppIn.ActivityUpdate) -> StateUpdate.ActivityStateUpdate {
    override fun invoke(it: AppIn.ActivityUpdate) = StateUpdate.ActivityStateUpdate(it)
}
