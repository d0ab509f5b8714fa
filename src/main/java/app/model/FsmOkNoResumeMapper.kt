/*
 * Builds FsmIn.Ok with MachineState.Resume and the paired AppState, ignoring the Boolean value.
 */
package app.model

import app.AppState
import app.FsmIn
import app.MachineState

import io.lookback.froop.Tuple2

internal object FsmOkNoResumeMapper : Function1<Tuple2<Boolean, AppState>, FsmIn> {
    override fun invoke(it: Tuple2<Boolean, AppState>) =
        FsmIn.Ok(MachineState.Resume, it.b)

}
