/*
 * While recording, the floating bubble appears only after the app goes to the home screen, and
 * tapping it returns to MainActivity. After the session ends, the bubble's window y must be back
 * at its start of 150 dp. That value is converted to pixels by the display density, so at density
 * 2 it reads 300.
 */
package app

import android.view.WindowManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BubbleTest {
    @Test
    fun bubbleShowsInTheBackgroundAndBringsTheAppBack() {
        Host.start()
        takePart("https://participate.study.example:8443/selftest", MachineState.Recording)
        assertEquals(false, "[bubble]" in Host.screen())
        Host.home()
        assertScreen("== home screen", "[bubble]")
        val bubble = Host.bubble!!
        tap("bubble")
        assertScreen("== MainActivity (Recording)", "[pause_button]")
        listOf("pause_button", "btnEnd", "end").forEach(::tap)
        waitForState(MachineState.Ended)
        tap("done")
        waitForState(MachineState.Idle)
        val start = (150 * Host.app.resources.displayMetrics.density).toInt()
        assertEquals(start, (bubble.layoutParams as WindowManager.LayoutParams).y)
    }
}
