/*
 * Saves a recent session that the canary ended, then launches the app, which comes up in Media
 * asking for confirmation. Confirming moves to Ended, sends END_PARTICIPATION to the session's
 * live room and leaves no recorder state.
 */
package app

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.LiveServer

@RunWith(RobolectricTestRunner::class)
class ForcedEndTest {
    @Test
    fun endingWithNoRecorderConnectedEndsTheParticipation() {
        // The returned config supplies the recording id that names the live room checked below.
        val config = saveRecentSession(MainServiceEndReason.Canary)
        Host.start()
        Host.launch()
        waitForState(MachineState.Media)
        assertScreen("[confirm]", "[cancel]")
        tap("confirm")
        waitForState(MachineState.Ended)
        waitFor(what = "END_PARTICIPATION") {
            LiveServer.received("lblive/${config.recordingId}").any { "END_PARTICIPATION" in it }
        }
        assertTrue(Host.state!!.recorderState == null)
    }
}
