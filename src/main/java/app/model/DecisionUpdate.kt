package app.model

import app.ServiceIn
import app.StateUpdate

/**
 * Only the decision value is carried into the state update.
 */
object DecisionUpdate : (ServiceIn.Decision) -> StateUpdate {
    override fun invoke(it: ServiceIn.Decision) = StateUpdate.RecordingDecisionUpdate(it.decision)
}
