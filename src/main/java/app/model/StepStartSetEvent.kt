/*
 * Wraps a guided-task step event in a SetGuidedTaskStepEvent update, and never returns null.
 */
package app.model

import app.GuidedTaskStepEvent
import app.StateUpdate

object StepStartSetEvent : (GuidedTaskStepEvent) -> StateUpdate? {
  override fun invoke(event: GuidedTaskStepEvent) = StateUpdate.SetGuidedTaskStepEvent(event)
}
