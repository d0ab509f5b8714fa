package app

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppTest {
    @Test
    fun launchShowsIdleWithVersionAndHelp() {
        Host.start()
        Host.launch()
        waitFor(what = "Idle") { Host.step(); Host.state?.state == MachineState.Idle }
        val screen = Host.screen()
        println(screen)
        assertTrue(screen, screen.contains("2.8.4.2478") && screen.contains("[start_help] Help"))
    }
}
