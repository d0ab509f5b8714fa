/*
 * Builds the streams that decide whether a saved AppState is offered for resumption and that turn
 * it back into the live state. persistedStateOf judges a read result while the machine is in
 * Begin, resumedInitOf restores the found state in Resume on a resume signal or a Canary
 * auto-resume, and validatedPersistedOf refreshes it in ResumeReload from a resume recording
 * result. Each reads the current AppState, so all depend on the state stream.
 */
package app.model

import app.AppState
import app.EndDialog
import app.MachineState
import app.MainServiceEndReason
import app.PersistedState
import app.RecordingDecision
import app.driver.ApiDriverResult
import app.driver.ReadResult
import app.isRecent
import app.isResumable
import app.lib.wellKnownRecordingId
import app.lib.wellKnownSessionId
import app.lib.wellKnownUserId
import app.onPool
import app.whenAppState

import io.lookback.froop.FSink
import io.lookback.froop.FStream
import io.lookback.froop.ifTrue
import io.lookback.froop.merge

fun persistedStateOf(readResult: FStream<ReadResult<AppState>>, state: FStream<AppState>): FStream<PersistedState> {
    return readResult.whenAppState(state) { it.state == MachineState.Begin }.map {
        when (it) {
            is ReadResult.Found -> {
                // Only a saved state that is resumable and still Undecided is offered, carrying
                // its isRecent flag; anything else, including a read that found nothing, becomes
                // Ignored.
                if (it.t.isResumable && it.t.decision == RecordingDecision.Undecided) {
                    PersistedState.Found(it.t, it.t.isRecent)
                } else {
                    PersistedState.Ignored
                }
            }
            else -> PersistedState.Ignored
        }
    }
}

fun resumedInitOf(state: FStream<AppState>, resume: FStream<Boolean>): FStream<AppState> {
    // resume on its own when the saved state ended through the Canary
    val autoResume = state
        .map {
            it.state == MachineState.Resume &&
                it.persistedState.foundState?.mainServiceEndReason == MainServiceEndReason.Canary
        }
        .dedupe()
        .ifTrue
    // With dedupe and ifTrue, one true arrives each time the state newly meets this condition; it
    // is forwarded through onPool rather than from inside the state subscription.
    val asyncAutoResume = FSink<Boolean>()
    autoResume.subscribe { onPool { asyncAutoResume.update(it) } }

    // A false signal or a missing found state emits nothing; otherwise the saved state is adapted
    // onto the current one.
    return merge(resume.whenAppState(state) { it.state == MachineState.Resume }, asyncAutoResume.stream())
        .sampleCombine(state)
        .filterMap { (b, s) ->
            (if (b) s.persistedState.foundState else null)?.adaptSaved(s)
        }
}

fun validatedPersistedOf(
    result: FStream<ApiDriverResult.ResumeRecordingResult>,
    state: FStream<AppState>
): FStream<PersistedState> {
    return result.sampleCombine(state)
        .filter { (_, appState)  ->
            appState.persistedState.foundState?.isResumable == true && appState.state == MachineState.ResumeReload
        }.map { (result,appState) ->
            when (val resumed = result.resumed) {
                // No resumed recording in the result gives Ignored, dropping the saved state.
                null -> PersistedState.Ignored
                else -> {
                    // The filter only passes states whose foundState is resumable, hence non-null;
                    // the copy takes the returned recording config and is marked recent.
                    appState.persistedState.foundState!!.copy(
                        config = resumed.recordingConfig
                    ).let { s -> PersistedState.Found(s, true) }
                }
            }
        }
}

/**
 * Non-persisted fields come from the current state via copyNonPersisted, while the machine state
 * and end dialog are derived from the saved one.
 */
private fun AppState.adaptSaved(current: AppState): AppState {
    val saved = this
    return saved.copyNonPersisted(current).copy(
        // we were recording, just show the media screen.
        state = if (saved.state.isRecorderState || saved.state == MachineState.AllSet) {
            MachineState.Media
        } else {
            saved.state
        },
        // after a Canary end, show the stop/resume dialog
        endDialog =
            if (saved.mainServiceEndReason == MainServiceEndReason.Canary) {
                EndDialog.StopResume
            } else {
                saved.endDialog
            },
    ).also {
        wellKnownUserId = it.userId

        // restore the well-known ids used in logging
        val cfg = it.config
        wellKnownRecordingId = cfg?.recordingId
        // The session id is cleared rather than restored.
        wellKnownSessionId = null
    }
}
