package app

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DoctorOfflineTest : DoctorCheck(false) {
    @Test
    fun noConnectionAfterTenSeconds() {
        check("Could not connect.")
        // Leaving the screen ends the test: the media library stops trying to connect.
        Host.back()
        waitFor(what = "the connection attempts to stop") { Thread.getAllStackTraces().keys.none { it.name.startsWith("lobster") } }
    }
}
