/*
 * Opens participate links that the server rejects and checks the Failed screen text for each
 * cause; an unknown link reads the same as an expired one. failWith taps next and waits for Idle
 * each time, so all four cases run one after another on one host.
 */
package app

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FailedTest {
    private fun failWith(token: String, vararg texts: String) {
        Host.open("https://participate.study.example:8443/$token")
        waitForState(MachineState.Failed)
        assertScreen(*texts)
        tap("next")
        waitForState(MachineState.Idle)
    }

    @Test
    fun failedScreenTellsTheCauseThenCleansUpToIdle() {
        Host.start()
        failWith("expired", "This link has expired")
        failWith("nosuchlink", "This link has expired")
        failWith("closed", "This study is closed", "no longer accepting recordings")
        failWith("webonly", "This link is for another device", "Please open this link on a device")
    }
}
