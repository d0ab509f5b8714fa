/*
 * Returns true only while the machine state is Media, and false otherwise.
 */
package app.model

import app.AppState
import app.MachineState

object ToggleMicOff : (AppState) -> Boolean {
  override fun invoke(it: AppState): Boolean = it.state == MachineState.Media
}
