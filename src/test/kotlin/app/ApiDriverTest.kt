/*
 * Drives ApiDriver by pushing requests into a sink and collecting each result in arrival order,
 * against the servers that StandIns.start brings up. A participate link is first exchanged for a
 * token. That token's env and graph then address two initRecording calls: one with a known token
 * that succeeds and one with an unknown token that fails with a Cause code.
 */
package app

import android.net.Uri
import app.driver.ApiCall
import app.driver.ApiDriver
import app.driver.ApiDriverOut
import app.driver.ApiDriverResult
import app.lib.Cause
import app.lib.Res
import io.lookback.froop.FSink
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandIns
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class ApiDriverTest {
    @Test
    fun confParticipateThenInitRecordingKnownAndUnknown() {
        StandIns.start()
        val out = FSink<ApiDriverOut>()
        // The driver's subscriber adds to this list while waitFor polls it, so a list that
        // tolerates concurrent reads and writes is used.
        val results = CopyOnWriteArrayList<Res<ApiDriverResult>>()
        ApiDriver(out.stream()).subscribe { results.add(it) }

        out.update(ApiDriverOut.ConfParticipate(participateTokenOf(Uri.parse("https://participate.study.example:8443/selftest"))!!))
        // Each request yields one result, so waiting on the count makes results[n-1] the answer to
        // the nth request.
        waitFor(what = "conf-participate") { results.size == 1 }
        val token = (results[0].ifOk() as ApiDriverResult.ConfParticipateResult).token
        // The graph host keeps the link's port 8443, while the live server host carries none; a
        // real link is not a conference placeholder.
        assertEquals(listOf("graph.study.example:8443", "live.study.example", false), listOf(token.graph, token.liveServer, token.isConfPlaceholder))

        out.update(ApiDriverOut.InitRecording(ApiCall(token.env, token.graph, InitRecordingInput("selftest", null, null, false))))
        waitFor(what = "initRecording") { results.size == 2 }
        val config = (results[1].ifOk() as ApiDriverResult.InitRecordingResult).config
        // A known token yields a recording id ending in "-selftest" and a session token.
        assertTrue(config.recordingId!!.endsWith("-selftest") && config.recordingSessionToken != null)

        out.update(ApiDriverOut.InitRecording(ApiCall(token.env, token.graph, InitRecordingInput("nosuchtoken", null, null, false))))
        waitFor(what = "failed initRecording") { results.size == 3 }
        assertEquals("UnknownParticipateToken", (results[2].ifErr()!!.cause as Cause).code)
    }
}
