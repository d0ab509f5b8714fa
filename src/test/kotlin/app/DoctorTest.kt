package app

import app.view.doctor.DoctorBarView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Help, then the network check; the live room server up, then down (each in its own JVM). */
abstract class DoctorCheck(private val liveServer: Boolean) {
    fun check(vararg texts: String) {
        Host.start(liveServer)
        Host.launch()
        waitForState(MachineState.Idle)
        listOf("start_help", "help_doctor", "start_doctor_session").forEach(::tap)
        assertScreen(*texts)
    }
}

@RunWith(RobolectricTestRunner::class)
class DoctorTest : DoctorCheck(true) {
    @Test
    fun speedTestReachesAVerdict() {
        check("Your connection is great!", "[shareButton]")
        // A rate of nothing, as a failed measurement gives, reads as zero.
        assertEquals("0bps", DoctorBarView.Unit.bitrate.format(0.0))
    }
}
