/*
 * Takes part in the self-test study up to Recording, then pauses, resumes, pauses again and ends
 * from the paused state. It then checks what the live room received. The room name follows
 * LiveServer's `lblive/<recordingId>` scheme, and `LiveServer.received` lists that room's JSON
 * messages.
 */
package app

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.LiveServer

@RunWith(RobolectricTestRunner::class)
class RecordingTest {
    @Test
    fun selfTestRecordsPausesAndEnds() {
        Host.start()
        takePart("https://participate.study.example:8443/selftest", MachineState.Recording)
        assertScreen("You are being recorded", "[pause_button] Pause")
        // The room name is read while recording, before ending can change the state.
        val room = "lblive/${Host.state!!.recordingId}"
        tap("pause_button")
        waitForState(MachineState.Paused)
        tap("btnResume")
        waitForState(MachineState.Recording)
        tap("pause_button")
        waitForState(MachineState.Paused)
        tap("btnEnd")
        assertScreen("End the session?", "[end]")
        tap("end")
        waitForState(MachineState.Ended)
        assertScreen("Thank you, your recording is done.", "[done]")
        val sent = LiveServer.received(room).joinToString()
        // Each message is checked only as a substring of the joined text, so their order is not
        // tested.
        assertTrue(sent, listOf("\"paused\":true", "\"paused\":false", "END_PARTICIPATION").all { it in sent })
        tap("done")
        waitForState(MachineState.Idle)
    }
}
