/*
 * Opens the debug screen with Host.scribble from Idle and works through its switches. time_fix
 * sets forceCameraTimestampFixup. The language buttons switch the top activity to Swedish and then
 * back to the default, which reads as English. fake_low_ram leads to LowRAMActivity, whose call to
 * action returns to MainActivity. A participate link opened afterwards checks that English
 * persists.
 */
package app

import lb.lobster.forceCameraTimestampFixup
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DebugTest {
    /**
     * Language code of the first locale in the top activity's configuration; throws if no activity
     * is on top.
     */
    private fun language() = Host.top!!.resources.configuration.locales[0].language

    @Test
    fun debugScreenSetsLanguageAndFakesLowRam() {
        Host.start()
        Host.launch()
        waitForState(MachineState.Idle)
        Host.scribble()
        assertScreen("== DebugActivity", "(time_fix off)", "(fake_low_ram off)", "[languageButton]")
        tap("time_fix")
        assertEquals(true, forceCameraTimestampFixup)
        tap("languageButton")
        tap("swedish_language_button")
        assertScreen("== MainActivity (Idle)")
        assertEquals("sv", language())
        Host.scribble()
        tap("languageButton")
        tap("default_language_button")
        assertScreen("== MainActivity (Idle)")
        assertEquals("en", AndroidApp.appContext.resources.configuration.locales[0].language)

        Host.open("https://participate.study.example:8443/selftest")
        waitForState(MachineState.Inited)
        assertEquals("en", language())

        Host.scribble()
        tap("fake_low_ram")
        tap("dismissButton")
        assertScreen("== LowRAMActivity", "[cta]")
        tap("cta")
        assertScreen("== MainActivity (Inited)")
    }
}
