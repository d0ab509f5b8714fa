package app

import android.os.Looper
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
