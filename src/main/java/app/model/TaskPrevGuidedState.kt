/*
 * Computes the previous guided-task state from the pair's app state and ignores the move, so the
 * result is null whenever prevTaskState returns null.
 */
package app.model

import app.AppState
import app.GuidedTaskState
import app.ServiceIn
import app.prevTaskState

import io.lookback.froop.Tuple2

object TaskPrevGuidedState : (Tuple2<ServiceIn.TaskMove, AppState>) -> GuidedTaskState? {
  override fun invoke(it: Tuple2<ServiceIn.TaskMove, AppState>) = it.b.prevTaskState()
}
