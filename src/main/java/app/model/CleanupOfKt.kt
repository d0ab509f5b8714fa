/*
 * While the machine is in Cleanup and the state still holds a token, config or failure, maps it to
 * a fresh AppState filled by copyNonPersisted and kept in Cleanup.
 */
package app.model

import app.AppState
import app.MachineState
import io.lookback.froop.FStream

fun cleanupOf(state: FStream<AppState>): FStream<AppState> =
    state.filter { it.state == MachineState.Cleanup && !it.isClean }
        .map(::cleanup)

fun cleanup(st: AppState) = AppState()
    .copyNonPersisted(st).copy(state = MachineState.Cleanup)

val AppState.isClean: Boolean
    get() = participateToken == null && config == null && failure == null
