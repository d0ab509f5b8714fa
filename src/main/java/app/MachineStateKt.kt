/*
 * Helpers that drive MachineState from outside. decide accepts a proposed move only if it was
 * computed from the current state. makeAppStateFsm folds a stream of FsmIn inputs into a stream of
 * states. moveToFsmIn and toMachineState turn service moves and room states into inputs or states.
 */
package app

import app.MachineState.*

import io.lookback.froop.FStream

/**
 * These are the states at or before Idle, where no session has loaded yet.
 */
private val ACCEPTS_NEW_TOKEN = arrayOf(Begin, Idle, Resume, ResumeReload)

/**
 * Returns [proposed] when it isn't [MachineState.Noop] and [from] matches [current] (or is [MachineState.Any]);
 * otherwise stays on [current].
 */
fun decide(from: MachineState, current: MachineState, proposed: MachineState): MachineState {
  // With from Media, current Media and proposed AllSet, the result is AllSet; if current has
  // already become Preparing, the move is stale and Preparing stays.
  return if (proposed != Noop && (from == current || from == Any)) proposed
  else current
}

internal val NOT_RESUMABLE = arrayOf(
    Begin, ResumeReload, Resume, Idle, Inited, Loading, Ended, Failed, Cleanup, Aborted,
    Recruited)

/**
 * Aborted is listed here as well, so isRecorderState and requiresSomeBubblyJubbly are true for it.
 */
internal val RECORDER_CONTROLLED = arrayOf(
    Preparing, ParticipantWaiting, Calling, Verifying, Recording, Paused,
    Reconnecting, ParticipantMissing, Aborted)

/**
 * A new participate token is accepted in one of the [ACCEPTS_NEW_TOKEN] states, or when the current token is a
 * recruit token.
 */
fun acceptsNewParticipateToken(appState: AppState): Boolean {
  return appState.state in ACCEPTS_NEW_TOKEN || appState.participateToken?.recruit == true
}

fun makeAppStateFsm(startState: MachineState, input: FStream<FsmIn>): FStream<MachineState> {
  // Each input's apply gets the state reached so far, starting at startState, and its result is
  // passed through dedupe.
  return input.fold(startState) { cur, fsmIn ->
    fsmIn.apply(cur)
  }.dedupe()
}

fun moveToFsmIn(move: ServiceIn.Move, current: AppState): FsmIn {
  return when (move.dir) {
    Direction.Ok -> FsmIn.Ok(move.from, current)
    Direction.Back -> FsmIn.Back(move.from, current)
    Direction.End -> FsmIn.End(move.from, current)
  }
}

fun RoomState.toMachineState(st: AppState): MachineState? {
  return when (this) {
    // With no participant there is no matching machine state, so null is returned.
    RoomState.NO_PARTICIPANT -> null
    RoomState.PARTICIPANT_WAITING -> ParticipantWaiting
    RoomState.CALLING -> Calling
    RoomState.VERIFYING -> Verifying
    RoomState.RECORDING -> Recording
    RoomState.PAUSED -> Paused
    RoomState.PARTICIPANT_MISSING -> ParticipantMissing
    RoomState.RECONNECTING -> Reconnecting
    RoomState.ENDED -> Ended
    // CALL_FAILED keeps the current state, even though RoomState.isEndState counts it as an end.
    RoomState.CALL_FAILED -> st.state
    RoomState.ABORTED -> Aborted
  }
}

/**
 * Uploading and Cleanup are not end states here.
 */
val MachineState.isEndState: Boolean
  get() = this == Aborted || this == Ended || this == Failed

val RoomState.isEndState: Boolean
  get() = when (this) {
    RoomState.ENDED, RoomState.CALL_FAILED, RoomState.ABORTED -> true
    else -> false
  }
