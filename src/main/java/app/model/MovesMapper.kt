/*
 * Splits the Move and AppState pair and delegates to moveToFsmIn, so the rules for turning a move
 * into FsmIn live there.
 */
package app.model

import app.AppState
import app.FsmIn
import app.ServiceIn
import app.moveToFsmIn

import io.lookback.froop.Tuple2

// map Move to FsmIn
internal object MovesMapper : Function1<Tuple2<ServiceIn.Move, AppState>, FsmIn> {
    override fun invoke(it: Tuple2<ServiceIn.Move, AppState>): FsmIn {
        val move = it.a
        val state = it.b
        return moveToFsmIn(move, state)
    }
}
