/*
 * Wraps a MachineState in a MachineStateUpdate, typed as that subtype rather than plain
 * StateUpdate.
 */
package app.model

import app.MachineState
import app.StateUpdate

// map MachineState to StateUpdate.MachineStateUpdate
internal object MachineStateUpdateMapper : (MachineState) -> StateUpdate.MachineStateUpdate {
    override fun invoke(it: MachineState) =
        StateUpdate.MachineStateUpdate(it)
}
