/*
 * Computes the next guided-task state from the app-state half of the pair. The move itself is
 * ignored, and a null result passes straight through.
 */
package app.model

import app.AppState
import app.GuidedTaskState
import app.ServiceIn
import app.nextTaskState

import io.lookback.froop.Tuple2

object TaskNextStepState : (Tuple2<ServiceIn.TaskMove, AppState>) -> GuidedTaskState? {
  override fun invoke(it: Tuple2<ServiceIn.TaskMove, AppState>): GuidedTaskState? {
    return it.b.nextTaskState()
  }
}
