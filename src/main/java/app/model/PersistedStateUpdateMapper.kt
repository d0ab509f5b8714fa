/*
 * Wraps a PersistedState in PersistedStateUpdate, keeping that subtype as the declared return
 * type.
 */
package app.model

import app.PersistedState
import app.StateUpdate

internal object PersistedStateUpdateMapper : Function1<PersistedState, StateUpdate.PersistedStateUpdate> {
    override fun invoke(it: PersistedState) =
        StateUpdate.PersistedStateUpdate(it)

}
