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
        Host.tap("button_next")
        assertScreen("(Headphones)", "headphones")
        Host.tap("button_back")
        Host.tap("button_next")
        Host.tap("button_next")
        Host.type("name", "Ann")
        Host.type("email", "ann@example")
        assertScreen("(Capture)", "[next disabled]")
        Host.type("email", "ann@example.org")
        assertScreen("[next] Next")
        Host.tap("next")
        assertScreen("(Media)", "(mic off)", "[next disabled]")
        listOf("mic", "cam", "scr").forEach { Host.tap(it); Host.tap("allow") }
        assertScreen("(cam on)", "(mic on)", "(scr on)", "[next] Next")
        Host.tap("next")
        assertScreen("(AllSet)", "[request_perms]")
        Host.tap("request_perms")
        Host.tap("allow")
        Host.drag("target")
        Host.tap("target")
        waitFor(what = "Preparing") { Host.step(); MachineState.Preparing in Host.states }
        assertEquals(listOf(MachineState.Inited, MachineState.Headphones, MachineState.Inited, MachineState.Headphones,
            MachineState.Capture, MachineState.Media, MachineState.AllSet, MachineState.Preparing),
            Host.states.dropWhile { it != MachineState.Inited }.take(8))
        val ready = Backend.sessionsOf("selftest").single().ready!!
        assertTrue(ready.toString(), ready["participantEmail"].asString == "ann@example.org" && ready["participantName"].asString == "Ann")
    }
}
