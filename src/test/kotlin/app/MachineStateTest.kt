/*
 * Checks the state machine with no UI. decide applies a move only when it was issued for the
 * current state. The ok, back and fail moves of several states depend on AppState fields.
 * makeAppStateFsm folds a stream of inputs and drops stale ones. The last test checks three
 * derived AppState flags: isResumable, shouldServiceForeground and showBubble.
 */
package app

import io.lookback.froop.FSink
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MachineStateTest {
    private val token = ParticipateToken("study.example", "t", false, false, false, null, false, false)

    @Test
    fun decideTakesAMoveOnlyFromTheStateItWasIssuedFor() {
        // The arguments are the state a move was issued for, the current state and the move. A
        // move issued for Media applies while in Media. Once the state is AllSet, the stale move
        // to Preparing is ignored and AllSet stays. A move issued for Any applies from any state,
        // and Noop keeps the current state.
        assertEquals(MachineState.AllSet, decide(MachineState.Media, MachineState.Media, MachineState.AllSet))
        assertEquals(MachineState.AllSet, decide(MachineState.Media, MachineState.AllSet, MachineState.Preparing))
        assertEquals(MachineState.Failed, decide(MachineState.Any, MachineState.Recording, MachineState.Failed))
        assertEquals(MachineState.Media, decide(MachineState.Media, MachineState.Media, MachineState.Noop))
    }

    @Test
    fun movesFollowTheState() {
        assertEquals(MachineState.Idle, MachineState.Begin.ok(AppState()))
        val saved = AppState(state = MachineState.Recording, participateToken = token)
        // A saved resumable state found on Begin leads to ResumeReload rather than Idle.
        assertEquals(MachineState.ResumeReload, MachineState.Begin.ok(AppState(persistedState = PersistedState.Found(saved, true))))
        assertEquals(MachineState.InpersonName, MachineState.Loading.ok(AppState(participateToken = token.copy(inperson = true))))
        assertEquals(MachineState.Upgrade, MachineState.Inited.ok(AppState(displayAppUpgradePrompt = true)))
        assertEquals(MachineState.AllSet, MachineState.Media.ok(AppState()))
        // Media skips AllSet for Preparing only when AllSet was seen before and the bubble is
        // wanted and allowed.
        assertEquals(MachineState.Preparing, MachineState.Media.ok(AppState(didEverAllSet = true, wantBubble = true, overlayPermission = Permission.Allowed)))
        assertEquals(MachineState.Capture, MachineState.Media.back(AppState()))
        assertEquals(MachineState.Recruited, MachineState.AllSet.ok(AppState(participateToken = token.copy(recruit = true))))
        assertEquals(MachineState.Noop, MachineState.Recording.ok(AppState()))
        assertEquals(MachineState.Failed, MachineState.Recording.fail(AppState()))
    }

    @Test
    fun fsmFoldsInputsAndDropsStaleOnes() {
        val input = FSink<FsmIn>()
        val seen = mutableListOf<MachineState>()
        // The FSM emits its initial Begin before any input arrives.
        makeAppStateFsm(MachineState.Begin, input.stream()).subscribe { seen.add(it) }
        input.update(FsmIn.Ok(MachineState.Begin, AppState()))
        // The first Ok moved the state to Idle, so this second Ok issued for Begin is stale and
        // dropped. Likewise Back for Idle arrives after Loading and is dropped, while Set forces
        // Failed whatever the state is.
        input.update(FsmIn.Ok(MachineState.Begin, AppState()))
        input.update(FsmIn.Ok(MachineState.Idle, AppState()))
        input.update(FsmIn.Back(MachineState.Idle, AppState()))
        input.update(FsmIn.Set(MachineState.Failed))
        assertEquals(listOf(MachineState.Begin, MachineState.Idle, MachineState.Loading, MachineState.Failed), seen)
    }

    @Test
    fun appStateRules() {
        // Only the second field, the recording id "r1", is set; that is enough for the resumable
        // check.
        val config = RecordingConfig(null, "r1", null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null)
        // Resumable needs a recording state, a participate token and a config; Ended or a missing
        // config gives false.
        assertEquals(true, AppState(state = MachineState.Recording, participateToken = token, config = config).isResumable)
        assertEquals(false, AppState(state = MachineState.Ended, participateToken = token, config = config).isResumable)
        assertEquals(false, AppState(state = MachineState.Recording, participateToken = token).isResumable)

        // The service is in the foreground only while recording with screen capture both wanted
        // and started.
        val recording = AppState(state = MachineState.Recording, wantScr = true, screenCapture = ScreenIn.WaitForForeground(null))
        assertEquals(true, recording.shouldServiceForeground)
        assertEquals(false, recording.copy(wantScr = false).shouldServiceForeground)
        assertEquals(false, recording.copy(state = MachineState.Ended).shouldServiceForeground)
        assertEquals(false, recording.copy(screenCapture = ScreenIn.NotStarted).shouldServiceForeground)

        // The bubble shows in AllSet when it is wanted and overlay permission is allowed; an
        // instruction mode or a denied permission hides it.
        val allSet = AppState(state = MachineState.AllSet, wantBubble = true, overlayPermission = Permission.Allowed)
        assertEquals(true, allSet.showBubble)
        assertEquals(false, allSet.copy(bubbleInstructionMode = BubbleInstructionMode.TapBubble).showBubble)
        assertEquals(false, allSet.copy(overlayPermission = Permission.Denied).showBubble)
        // During a recording the bubble shows while the service is in the foreground; an end
        // dialog or the Ended state hides it.
        val background = AppState(state = MachineState.Recording, wantBubble = true, overlayPermission = Permission.Allowed, serviceForeground = true)
        assertEquals(true, background.showBubble)
        assertEquals(false, background.copy(endDialog = EndDialog.StopResume).showBubble)
        assertEquals(false, background.copy(state = MachineState.Ended).showBubble)
    }
}
