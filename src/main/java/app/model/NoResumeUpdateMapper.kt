/*
 * True only when the machine state is Idle and persistedState.foundState is non-null; otherwise
 * false.
 */
package app.model

import app.AppState
import app.MachineState

// update noResume state
internal object NoResumeUpdateMapper : Function1<AppState, Boolean> {
    override fun invoke(it: AppState): Boolean {
        val enableResumeChoice = (it.state == MachineState.Idle)
                && (it.persistedState.foundState != null)
        return enableResumeChoice
    }
}
