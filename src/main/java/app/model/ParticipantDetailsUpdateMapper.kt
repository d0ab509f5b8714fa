/*
 * Wraps the participant details from a SetParticipantDetails event unchanged in
 * StateUpdate.DetailsUpdate.
 */
package app.model

import app.ServiceIn
import app.StateUpdate

internal object ParticipantDetailsUpdateMapper : Function1<ServiceIn.SetParticipantDetails, StateUpdate> {
    override fun invoke(it: ServiceIn.SetParticipantDetails): StateUpdate {
        return StateUpdate.DetailsUpdate(it.details)
    }
}
