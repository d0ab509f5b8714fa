/*
 * Wraps the token carried by ServiceIn.Token in a ParticipateTokenUpdate, returned as StateUpdate.
 */
package app.model

import app.ServiceIn
import app.StateUpdate

internal object ParticipateTokenUpdateMapper : Function1<ServiceIn.Token, StateUpdate> {
    override fun invoke(it: ServiceIn.Token): StateUpdate {
        return StateUpdate.ParticipateTokenUpdate(it.token)
    }
}
