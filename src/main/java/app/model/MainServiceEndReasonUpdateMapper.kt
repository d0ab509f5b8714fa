/*
 * Copies the end reason value v from SetMainServiceEndReason into
 * StateUpdate.SetMainServiceEndReason, returned as a plain StateUpdate.
 */
package app.model

import app.ServiceIn
import app.StateUpdate

internal object MainServiceEndReasonUpdateMapper : Function1<ServiceIn.SetMainServiceEndReason, StateUpdate> {
    override fun invoke(it: ServiceIn.SetMainServiceEndReason): StateUpdate =
        StateUpdate.SetMainServiceEndReason(it.v)
}
