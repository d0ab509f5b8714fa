/*
 * Follows a recruit link through the two intro screens and the shared `onboard` steps. It then
 * expects the Recruited state rather than a recording, and checks that the backend marked the
 * sign-up complete with the typed email.
 */
package app

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.Backend

@RunWith(RobolectricTestRunner::class)
class RecruitTest {
    @Test
    fun recruitLinkSignsUpAndEndsOnRecruited() {
        Host.start()
        Host.open("https://recruit.study.example:8443/recruit")
        waitForState(MachineState.Inited)
        assertScreen("Thank you for your interest in this study")
        tap("button_next")
        tap("button_next")
        onboard()
        waitForState(MachineState.Recruited)
        assertScreen("== MainActivity (Recruited)", "Thank you")
        // The backend's completed flag can be set after the screen changes, so this polls instead
        // of asserting once.
        waitFor(what = "recruit completed") { Backend.sessionsOf("recruit").single().recruitCompleted }
        assertEquals("ann@example.org", Backend.sessionsOf("recruit").single().details!!["participantEmail"].asString)
    }
}
