/*
 * Saves a recent recording session to `appState.json` before the app starts. It then checks that
 * launching offers to resume, and that resuming keeps the saved recording id.
 */
package app

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResumeTest {
    @Test
    fun recentSavedSessionOffersResume() {
        // This must run before `Host.start` so that the saved state file is there when the app
        // first loads its state.
        val config = saveRecentSession(MainServiceEndReason.Clean)
        Host.start()
        Host.launch()
        waitForState(MachineState.Resume)
        // Launching from the saved file goes through ResumeReload instead of Idle and Loading.
        assertEquals(listOf(MachineState.Begin, MachineState.ResumeReload, MachineState.Resume), Host.states)
        assertScreen("[resume]", "[cancel]")
        tap("resume")
        waitForState(MachineState.Media)
        assertEquals(config.recordingId, Host.state!!.recordingId)
    }
}
