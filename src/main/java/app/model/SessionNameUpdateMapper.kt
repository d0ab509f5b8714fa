/*
 * Wraps the name from SetSessionName in StateUpdate.SessionNameUpdate, returned as StateUpdate.
 */
package app.model

import app.ServiceIn
import app.StateUpdate

internal object SessionNameUpdateMapper : Function1<ServiceIn.SetSessionName, StateUpdate> {
    override fun invoke(it: ServiceIn.SetSessionName): StateUpdate =
        StateUpdate.SessionNameUpdate(it.name)
}
