/*
 * Builds the step-start event from the app state and a heartbeat. It reuses the stored event when
 * there is one and updates it in place with the current step.
 */
package app.model

import app.AppState
import app.GuidedTaskStepEvent
import app.LiveHeartbeat
import app.currentTaskStep
import app.recordingId

import io.lookback.froop.Tuple2

object StepStartEvent : (Tuple2<AppState, LiveHeartbeat>) -> GuidedTaskStepEvent {
  override fun invoke(tuple: Tuple2<AppState, LiveHeartbeat>): GuidedTaskStepEvent {
    val (state, heartbeat) = tuple
    val start = state.guidedTaskStepEvent ?: GuidedTaskStepEvent()
    // Without a recording id the key falls back to "orphaned", giving for example "orphaned-null"
    // when no step is current.
    val id = state.recordingId ?: "orphaned"
    start.update(state.currentTaskStep()?.id,
      heartbeat, "$id-${state.currentTaskStep()?.id}")
    return start
  }
}
