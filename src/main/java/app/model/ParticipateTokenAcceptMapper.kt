/*
 * Delegates to acceptsNewParticipateToken to decide whether this AppState takes a new token.
 */
package app.model

import app.AppState
import app.acceptsNewParticipateToken

internal object ParticipateTokenAcceptMapper : Function1<AppState, Boolean> {
    override fun invoke(it: AppState) = acceptsNewParticipateToken(it)
}
