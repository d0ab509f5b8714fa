/*
 * Runs three drivers on their own, each fed through an FSink and observed through its subscriber.
 * The logger test holds log lines until initLogger names a syslog host, then checks priorities,
 * the app name and the env field, and that TRACE lines stay local. The persist driver saves, reads
 * and clears one AppState file. The timeout driver keeps at most one timer per name and honors
 * cancellation.
 */
package app

import app.driver.PersistDriver
import app.driver.PersistIn
import app.driver.PersistOut
import app.driver.ReadResult
import app.driver.TimeoutDriver
import app.driver.TimeoutIn
import app.driver.TimeoutOut
import app.lib.LogLevel
import app.lib.initLogger
import app.lib.log
import app.lib.preinitLogger
import io.lookback.froop.FSink
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandIns
import standin.SyslogReceiver
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DriversTest {
    @Test
    fun loggerQueuesUntilInitThenShipsToSyslog() {
        preinitLogger()
        log(LogLevel.INFO, "queued before init")
        log(LogLevel.TRACE, "trace stays local")
        StandIns.start()
        // Gives queued lines time to be shipped if they were going to be; none may reach syslog
        // before initLogger.
        Thread.sleep(300)
        assertTrue(SyslogReceiver.lines().none { it.contains("queued before init") })
        initLogger(HostPort("syslog.study.example", "6514"), "test", "android")
        log(LogLevel.WARN, "after init")
        waitFor(what = "syslog lines") { SyslogReceiver.lines().any { it.contains("after init") } }
        val lines = SyslogReceiver.lines()
        // The syslog priority is facility times 8 plus severity: user facility 1 and informational
        // severity 6 give 14, and warning severity 4 gives 12. The "1" after it is the protocol
        // version.
        assertTrue(lines.any { it.startsWith("<14>1 ") && it.contains(" android ") && it.contains("queued before init") })
        assertTrue(lines.any { it.startsWith("<12>1 ") && it.contains("env=\"test\"") })
        // TRACE lines are not shipped even after init.
        assertTrue(lines.none { it.contains("trace stays local") })
    }

    @Test
    fun persistDriverSavesReadsAndClears() {
        // Creating and then deleting a temp file yields a unique path with no file on it, so the
        // existence wait below proves that the save wrote the file.
        val path = File.createTempFile("appState", ".json").apply { delete() }.path
        val out = FSink<PersistOut<AppState>>()
        val results = mutableListOf<ReadResult<AppState>>()
        PersistDriver(path, AppState::class.java, out.stream())
            .subscribe { results.add((it as PersistIn.Result).r) }
        val token = ParticipateToken("study.example", "t", true, false, false, null, false, false)
        out.update(PersistOut.Save(AppState(state = MachineState.Recording, participateToken = token, wantScr = true)))
        waitFor(what = "saved file") { File(path).exists() }
        out.update(PersistOut.Read())
        waitFor(what = "read") { results.size == 1 }
        val found = (results[0] as ReadResult.Found).t
        // The read restores the state, the token and the wantScr flag that were saved.
        assertEquals(listOf(MachineState.Recording, token, true), listOf(found.state, found.participateToken, found.wantScr))
        out.update(PersistOut.Clear())
        out.update(PersistOut.Read())
        waitFor(what = "second read") { results.size == 2 }
        assertTrue(results[1] is ReadResult.NotFound)
        // A save still on its way when the state is cleared does not bring it back.
        out.update(PersistOut.Save(AppState(state = MachineState.Recording, participateToken = token)))
        out.update(PersistOut.Clear())
        // Leaves time for the earlier save to land if it were going to, so the read that follows
        // would see it.
        Thread.sleep(500)
        out.update(PersistOut.Read())
        waitFor(what = "third read") { results.size == 3 }
        assertTrue(results[2] is ReadResult.NotFound)
    }

    @Test
    fun timeoutDriverFiresOnlyTheLastTimerOfAName() {
        val out = FSink<TimeoutOut>()
        val fired = mutableListOf<TimeoutIn>()
        TimeoutDriver(out.stream()).subscribe { fired.add(it) }
        out.update(TimeoutOut.SetTimeout("t", 200))
        out.update(TimeoutOut.SetTimeout("t", 400))
        out.update(TimeoutOut.CancelTimeout("t"))
        out.update(TimeoutOut.SetTimeout("u", 300))
        waitFor(what = "timer u") { fired.isNotEmpty() }
        // Waits past the 400 ms mark, so a "t" timer that was not cancelled would have had time to
        // show up.
        Thread.sleep(300)
        assertEquals(listOf(TimeoutIn.FiredTimer("u")), fired)
    }
}
