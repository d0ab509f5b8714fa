package app

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DoctorOfflineTest : DoctorCheck(false) {
    @Test
    fun noConnectionAfterTenSeconds() = check("Could not connect.")
}
