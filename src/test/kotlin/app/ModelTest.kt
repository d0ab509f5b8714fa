/*
 * Drives the app's state machine by feeding events straight into the service's sink, instead of
 * through the screen, and checks the exact order of states it goes through. It first loads a
 * self-test token and then moves through the onboarding steps. It then ends the capture and loads
 * an in-person link. Each `send` pushes one event and calls `Host.step` once. Each wait comes from
 * `waitFor` in TestUtil: it idles the main looper and polls until the condition holds or 20
 * seconds pass.
 */
package app

import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ModelTest {
    /**
     * Each event is followed by one `Host.step`, so the event is handled before the next one is
     * queued.
     */
    private fun send(event: ServiceIn) {
        Host.service.sink.update(event)
        Host.step()
    }

    @Test
    fun tokensLoadAndMovesWalkTheStateMachine() {
        Host.start()
        Host.launch()
        waitForState(MachineState.Idle)
        send(ServiceIn.Token(participateTokenOf(Uri.parse("https://participate.study.example:8443/selftest"))!!))
        waitForState(MachineState.Inited)
        // `Host.states` records every state from the start, which is why Begin comes before the
        // first Idle.
        assertEquals(listOf(MachineState.Begin, MachineState.Idle, MachineState.Loading, MachineState.Inited), Host.states)
        send(ServiceIn.Move(MachineState.Inited, Direction.Ok))
        send(ServiceIn.Move(MachineState.Headphones, Direction.Back))
        send(ServiceIn.Move(MachineState.Inited, Direction.Ok))
        send(ServiceIn.Move(MachineState.Headphones, Direction.Ok))
        // This second Headphones-Ok is sent while the machine is already in Capture, so the
        // assertion further down proves that a move naming a state other than the current one adds
        // no state.
        send(ServiceIn.Move(MachineState.Headphones, Direction.Ok))
        waitForState(MachineState.Capture)
        send(ServiceIn.Move(MachineState.Capture, Direction.End))
        waitForState(MachineState.Idle)
        // Ending the capture passes through Cleanup and back to Idle with the token cleared.
        assertEquals(null, Host.state!!.participateToken)

        send(ServiceIn.Token(participateTokenOf(Uri.parse("https://participate.study.example:8443/inperson?live&inperson"))!!))
        waitForState(MachineState.InpersonName)
        // `drop(3)` skips Begin, Idle and Loading, so the list starts at the first Inited. Only
        // one Capture follows the two Headphones because of the ignored repeated move. The
        // `live&inperson` link then goes from Loading to InpersonName rather than to Inited.
        assertEquals(listOf(MachineState.Inited, MachineState.Headphones, MachineState.Inited, MachineState.Headphones,
            MachineState.Capture, MachineState.Cleanup, MachineState.Idle, MachineState.Loading, MachineState.InpersonName),
            Host.states.drop(3))
    }
}
