/*
 * Wraps a guided-task state in a SetGuidedTaskState update, and always returns a non-null update.
 */
package app.model

import app.GuidedTaskState
import app.StateUpdate

object TaskPrevSetGuidedState : (GuidedTaskState) -> StateUpdate.SetGuidedTaskState? {
  override fun invoke(taskState: GuidedTaskState) = StateUpdate.SetGuidedTaskState(taskState)
}
