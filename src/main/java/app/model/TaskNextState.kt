/*
 * Wraps a guided-task state in a SetGuidedTaskState update, and never returns null.
 */
package app.model

import app.GuidedTaskState
import app.StateUpdate

object TaskNextState : (GuidedTaskState) -> StateUpdate? {
  override fun invoke(it: GuidedTaskState) = StateUpdate.SetGuidedTaskState(it)
}
