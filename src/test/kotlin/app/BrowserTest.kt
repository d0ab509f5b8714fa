/*
 * Opens the in-app browser from a running recording and checks its history buttons. An address
 * typed without a scheme loads over http. Back and Next are enabled only when there is history in
 * that direction. System back first steps back through the pages, and a second back leaves
 * WebViewActivity for MainActivity.
 */
package app

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BrowserTest {
    @Test
    fun browserShowsPagesAndGoesBackAndForth() {
        Host.start()
        takePart("https://participate.study.example:8443/selftest", MachineState.Recording)
        tap("start_button")
        assertScreen("== WebViewActivity", "[txtUrl: https://www.example.org/]", "Could not load https://www.example.org/", "[btnBack disabled]")
        type("txtUrl", "participate.study.example:8443/help")
        assertScreen("[txtUrl: http://participate.study.example:8443/help]", "[btnBack] Back", "[btnNext disabled]")
        tap("btnBack")
        assertScreen("[txtUrl: https://www.example.org/]", "[btnNext] Next")
        tap("btnNext")
        assertScreen("[txtUrl: http://participate.study.example:8443/help]")
        Host.back()
        assertScreen("[txtUrl: https://www.example.org/]")
        Host.back()
        assertScreen("== MainActivity (Recording)")
    }
}
