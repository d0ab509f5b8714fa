/*
 * True when the machine state is Media or any end state.
 */
package app.model

import app.AppState
import app.MachineState
import app.isEndState

object ModelToggleScrOff : (AppState) -> Boolean {
    override fun invoke(state: AppState): Boolean = state.state == MachineState.Media || state.state.isEndState
}
