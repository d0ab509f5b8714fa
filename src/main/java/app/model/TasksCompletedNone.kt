/*
 * Emits Unit when no task step is current and null otherwise, which makes it work as a presence
 * signal.
 */
package app.model

import app.AppState
import app.currentTaskStep

object TasksCompletedNone : (AppState) -> Unit? {
  override fun invoke(it: AppState): Unit? {
    if (it.currentTaskStep() == null) {
      return Unit
    }
    return null
  }
}
