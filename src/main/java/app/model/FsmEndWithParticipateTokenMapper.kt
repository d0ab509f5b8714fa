/*
 * Builds FsmIn.End from the paired AppState's machine state and the AppState itself, ignoring the
 * token.
 */
package app.model

import app.AppState
import app.FsmIn
import app.ServiceIn

import io.lookback.froop.Tuple2

internal object FsmEndWithParticipateTokenMapper : Function1<Tuple2<ServiceIn.Token, AppState>, FsmIn> {

    override fun invoke(it: Tuple2<ServiceIn.Token, AppState>) =
        FsmIn.End(it.b.state, it.b)

}
