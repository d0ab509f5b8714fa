/*
 * Follows a self-test link through onboarding as a person would, using the screen helpers from
 * TestUtil. It taps Next and Back, fills in name and email, grants microphone, camera and screen
 * capture, and drags the bubble onto its target. Each helper waits until the control can be
 * reached before acting. At the end the test checks the states visited and the participant details
 * that the backend received with the session's ready data.
 */
package app

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.Backend

@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    @Test
    fun selfTestLinkWalksOnboardingToPreparing() {
        Host.start()
        Host.open("https://participate.study.example:8443/selftest")
        waitForState(MachineState.Inited)
        assertScreen("Thanks for testing our site", "[button_next] Next")
        tap("button_next")
        assertScreen("(Headphones)", "headphones")
        tap("button_back")
        tap("button_next")
        tap("button_next")
        type("name", "Ann")
        // Without a dot in the domain, the email keeps Next disabled; the full address typed two
        // lines down enables it.
        type("email", "ann@example")
        assertScreen("(Capture)", "[next disabled]")
        type("email", "ann@example.org")
        assertScreen("[next] Next")
        tap("next")
        assertScreen("(Media)", "(mic off)", "[next disabled]")
        // Each media toggle brings up a system prompt that must be allowed before it shows as on.
        listOf("mic", "cam", "scr").forEach { tap(it); tap("allow") }
        assertScreen("(cam on)", "(mic on)", "(scr on)", "[next] Next")
        // Screen sharing turned off before it starts asks again when turned on.
        tap("scr")
        assertScreen("(scr off)")
        tap("scr")
        tap("allow")
        assertScreen("(scr on)", "[next] Next")
        tap("next")
        assertScreen("(AllSet)", "[request_perms]")
        tap("request_perms")
        tap("allow")
        drag("target")
        tap("target")
        // Preparing may be entered and left quickly, so this waits for it in the recorded history
        // rather than as the current state.
        waitFor(what = "Preparing") { Host.step(); MachineState.Preparing in Host.states }
        // The test starts from the first Inited and takes the eight states of onboarding. This
        // includes the Back step, which revisits Inited and Headphones.
        assertEquals(listOf(MachineState.Inited, MachineState.Headphones, MachineState.Inited, MachineState.Headphones,
            MachineState.Capture, MachineState.Media, MachineState.AllSet, MachineState.Preparing),
            Host.states.dropWhile { it != MachineState.Inited }.take(8))
        // `single()` fails unless exactly one selftest session exists, and `ready` must have been
        // set by the time Preparing was reached.
        val ready = Backend.sessionsOf("selftest").single().ready!!
        // On failure, the message shows the whole ready object.
        assertTrue(ready.toString(), ready["participantEmail"].asString == "ann@example.org" && ready["participantName"].asString == "Ann")
    }
}
