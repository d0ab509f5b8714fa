package app

import android.net.Uri
import app.driver.saveSerializableFile
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandIns

@RunWith(RobolectricTestRunner::class)
class ResumeTest {
    @Test
    fun recentSavedSessionOffersResume() {
        StandIns.start()
        val token = participateTokenOf(Uri.parse("https://participate.study.example:8443/selftest"), universalLink = true)!!
            .copy(confParticipate = ConfParticipate("production", "live.study.example", "graph.study.example:8443", null, HostPort("syslog.study.example", "6514")))
        val config = runBlocking { initRecording(token.graph, "init", InitRecordingInput("selftest", null, null, false)) }.initRecording
        saveSerializableFile(dataFilePath("appState.json").path, AppState(state = MachineState.Recording, participateToken = token, config = config))

        Host.start()
        Host.launch()
        waitForState(MachineState.Resume)
        assertEquals(listOf(MachineState.Begin, MachineState.ResumeReload, MachineState.Resume), Host.states)
        assertScreen("[resume]", "[cancel]")
        Host.tap("resume")
        waitForState(MachineState.Media)
        assertEquals(config.recordingId, Host.state!!.recordingId)
    }
}
