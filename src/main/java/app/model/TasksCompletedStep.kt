/*
 * Returns the current task step from the app state, or null when there is none.
 */
package app.model

import app.AppState
import app.TaskStep
import app.currentTaskStep

object TasksCompletedStep : (AppState) -> TaskStep? {
  override fun invoke(it: AppState) = it.currentTaskStep()
}
