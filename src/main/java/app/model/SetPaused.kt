/*
 * Returns true only while the machine state is Cleanup, and false otherwise.
 */
package app.model

import app.AppState
import app.MachineState

object SetPaused : (AppState) -> Boolean {
  override fun invoke(it: AppState) = it.state == MachineState.Cleanup
}
