/*
 * Runs two live sessions in turn, each answered from Calling into Recording. The livedrop room
 * disconnects for good, which leads to Failed. The liveabort room is aborted, which leads to
 * Aborted with its own next button. Both sessions return to Idle before the next one starts.
 */
package app

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LiveEndTest {
    private fun answer(link: String) {
        takePart(link, MachineState.Calling)
        tap("answer")
        waitForState(MachineState.Recording)
    }

    @Test
    fun permanentDisconnectFailsAndAbortedRoomAborts() {
        Host.start()
        answer("https://participate.study.example:8443/livedrop?live")
        waitForState(MachineState.Failed)
        assertScreen("== MainActivity (Failed)")
        tap("next")
        waitForState(MachineState.Idle)
        answer("https://participate.study.example:8443/liveabort?live")
        waitForState(MachineState.Aborted)
        assertScreen("[nextButton]")
        tap("nextButton")
        waitForState(MachineState.Idle)
    }
}
