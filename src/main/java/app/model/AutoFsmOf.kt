package app.model

import app.AppState
import app.EndDialog
import app.FsmIn
import app.MachineState
import app.PersistedState
import app.ScreenIn
import app.isEndDecision
import app.isEndState
import app.isPaused
import app.toMachineState

import io.lookback.froop.FStream
import io.lookback.froop.Tuple2
import io.lookback.froop.ifTrue
import io.lookback.froop.merge

/**
 * Each branch either confirms the current state with Ok once its inputs are present, or forces a
 * state with Set.
 */
fun autoFsmOf(state: FStream<AppState>): FStream<FsmIn> = merge(
    // -------- happy, non-failure moves --------
    state.filter { it.state == MachineState.Begin && it.persistedState !is PersistedState.NotRead
            && it.systemInfo != null && it.userId != null }.map { FsmIn.Ok(MachineState.Begin, it) },
    state.filter { it.state == MachineState.Idle && it.participateToken != null }
        .map { FsmIn.Ok(MachineState.Idle, it) },
    state.filter { it.state == MachineState.ResumeReload
            && (it.persistedState !is PersistedState.Found || it.persistedState.valid) }
        .map { FsmIn.Ok(MachineState.ResumeReload, it) },
    state.filter { it.state == MachineState.Resume && it.persistedState == PersistedState.Ignored }
        .map { FsmIn.Ok(MachineState.Resume, it) },
    state.filter { it.state == MachineState.Loading && it.config != null }
        .map { FsmIn.Ok(MachineState.Loading, it) },
    // -------- recorder has connected - set FSM's state to match recorder --------
    state.dedupeBy { Tuple2(it.recorderState, it.recorderConnected) }.filterMap { s ->
        if (s.recorderConnected) s.recorderState?.roomState?.toMachineState(s) else null
    }.map { FsmIn.Set(it) },
    // -------- disconnected - assume media is to blame --------
    state.dedupeBy { Tuple2(it.state, it.recorderConnected) }.filter {
        // Deduping on (state, recorderConnected) gives one Media move per change, not one per
        // update.
        !it.recorderConnected && it.state.isRecorderState && !it.state.isEndState && it.state != MachineState.Preparing
    }.mapTo(FsmIn.Set(MachineState.Media)),
    // -------- screen capture problem --------
    state.map { it.screenCapture }.dedupe().filterMap {
        // Only a Failed capture with a non-null reason emits, and dedupe stops a repeated value
        // from firing twice.
        if (it is ScreenIn.Failed) it.reason else null
    }.mapTo(FsmIn.Set(MachineState.Media)),
    // -------- dialogs --------
    // an end dialog shown while recording and not paused moves to Media
    state.map {
        // Deduping the boolean before ifTrue makes this emit only when the condition turns
        // true, not on every state update while it stays true.
        it.endDialog != EndDialog.None && it.state.isRecorderState && !it.state.isEndState && !it.isPaused
    }.dedupe().ifTrue.mapTo(FsmIn.Set(MachineState.Media)),
    // -------- user's end decision --------
    state.map { it.decision.isEndDecision && !it.state.isEndState && !it.state.isRecorderState && it.state != MachineState.Cleanup }
        .dedupe().ifTrue.mapTo(FsmIn.Set(MachineState.Ended)),
    // -------- failure --------
    state.map { Tuple2(it.state, it.failure) }.dedupe().filter {
        // Excluding Failed stops Failed from being set again on itself. Excluding Cleanup keeps a
        // failure from pulling the machine out of cleanup. Because the pair is deduped, a new
        // failure value in the same state emits again.
        it.a != MachineState.Failed && it.a != MachineState.Cleanup && it.b != null
    }.mapTo(FsmIn.Set(MachineState.Failed)),
    // -------- final cleanup completed OK --------
    state.dedupeBy { Tuple2(it.state, it.isClean) }.filter {
        // The dedupe sends Ok for Cleanup once each time the pair becomes (Cleanup, clean).
        it.state == MachineState.Cleanup && it.isClean
    }.map { FsmIn.Ok(MachineState.Cleanup, it) },
)
