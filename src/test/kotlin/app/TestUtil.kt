package app

import android.os.Looper
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/**
 * Runs the main looper and waits, up to [seconds], until [cond] holds.
 */
fun waitFor(seconds: Int = 20, what: String = "condition", cond: () -> Boolean) {
    val until = System.currentTimeMillis() + seconds * 1000L
    while (System.currentTimeMillis() < until) {
        shadowOf(Looper.getMainLooper()).idle()
        if (cond()) return
        Thread.sleep(20)
    }
    fail("Timed out waiting for $what")
}

fun waitForState(state: MachineState, seconds: Int = 20) =
    waitFor(seconds, "state $state (at ${Host.state?.state})") { Host.step(); Host.state?.state == state }

/** Asserts that the screen shows each of [texts]. */
fun assertScreen(vararg texts: String) {
    val screen = Host.screen()
    texts.forEach { assertTrue("'$it' not in\n$screen", screen.contains(it)) }
}

/** From the Capture screen through media and the bubble tutorial, as a participant does. */
fun onboard() {
    Host.type("name", "Ann")
    Host.type("email", "ann@example.org")
    Host.tap("next")
    listOf("mic", "scr").forEach { Host.tap(it); Host.tap("allow") }
    Host.tap("next")
    Host.tap("request_perms")
    Host.tap("allow")
    Host.drag("target")
    Host.tap("target")
}
