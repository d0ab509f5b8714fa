package app

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LiveTest {
    @Test
    fun moderatorCallsAndTheParticipantAnswers() {
        Host.start()
        takePart("https://participate.study.example:8443/live?live", MachineState.ParticipantWaiting)
        assertScreen("Waiting for the moderator", "[leave_room]")
        waitForState(MachineState.Calling)
        assertScreen("Mona Moderator", "is calling", "[answer]", "[decline]")
        Host.tap("answer")
        waitForState(MachineState.Recording)
        assertScreen("Mona Moderator", "[pause_button]")
        waitFor(what = "pushed link") { Host.step(); Host.top is WebViewActivity }
        assertScreen("[txtUrl: https://www.example.org/]", "Could not load https://www.example.org/")
        Host.tap("bubble")
        assertScreen("== MainActivity (Recording)", "You are not connected.")
    }
}
