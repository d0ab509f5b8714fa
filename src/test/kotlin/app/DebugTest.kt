package app

import lb.lobster.forceCameraTimestampFixup
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DebugTest {
    private fun language() = Host.top!!.resources.configuration.locales[0].language

    @Test
    fun debugScreenSetsLanguageAndFakesLowRam() {
        Host.start()
        Host.launch()
        waitForState(MachineState.Idle)
        Host.scribble()
        assertScreen("== DebugActivity", "(time_fix off)", "(fake_low_ram off)", "[languageButton]")
        Host.tap("time_fix")
        assertEquals(true, forceCameraTimestampFixup)
        Host.tap("languageButton")
        Host.tap("swedish_language_button")
        assertScreen("== MainActivity (Idle)")
        assertEquals("sv", language())

        Host.open("https://participate.study.example:8443/selftest")
        waitForState(MachineState.Inited)
        assertEquals("en", language())

        Host.scribble()
        Host.tap("fake_low_ram")
        Host.tap("dismissButton")
        assertScreen("== LowRAMActivity", "[cta]")
        Host.tap("cta")
        assertScreen("== MainActivity (Inited)")
    }
}
