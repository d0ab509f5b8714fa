/*
 * Wraps a PersistedState unchanged into a PersistedStateUpdate; nothing is checked or altered
 * here.
 */
package app.model

import app.PersistedState
import app.StateUpdate

object ModelValidatedPersistedUpdate : (PersistedState) -> StateUpdate.PersistedStateUpdate {
    override fun invoke(ps: PersistedState): StateUpdate.PersistedStateUpdate =
        StateUpdate.PersistedStateUpdate(ps)
}
