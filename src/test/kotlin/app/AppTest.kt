/*
 * Launches the app and checks that the Idle screen shows the version string and the help button.
 */
package app

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppTest {
    @Test
    fun launchShowsIdleWithVersionAndHelp() {
        Host.start()
        Host.launch()
        waitForState(MachineState.Idle)
        assertScreen("2.8.4.2478", "[start_help] Help")
    }
}
