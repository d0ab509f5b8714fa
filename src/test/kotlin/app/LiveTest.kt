/*
 * Joins a live session, which waits for the moderator in ParticipantWaiting. Going home lets the
 * call arrive as Calling, with a notification titled after the moderator's name. Answering from
 * the relaunched app starts Recording with an active media session. A link pushed into the session
 * then opens WebViewActivity, and the bubble leads back to MainActivity, which shows that no
 * connection is up.
 */
package app

import android.app.Notification
import android.app.NotificationManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LiveTest {
    @Test
    fun moderatorCallsAndTheParticipantAnswers() {
        Host.start()
        takePart("https://participate.study.example:8443/live?live", MachineState.ParticipantWaiting)
        assertScreen("Waiting for the moderator", "[leave_room]")
        Host.home()
        waitForState(MachineState.Calling)
        val notifications = shadowOf(Host.app.getSystemService(NotificationManager::class.java))
        // The call notification is posted while the app is in the background, so the host is
        // stepped until it appears among the posted notifications.
        waitFor(what = "call notification") { Host.step(); notifications.allNotifications.any { it.extras.getString(Notification.EXTRA_TITLE) == "Mona Moderator is calling" } }
        Host.launch()
        assertScreen("Mona Moderator", "is calling", "[answer]", "[decline]")
        tap("answer")
        waitForState(MachineState.Recording)
        assertScreen("Mona Moderator", "[pause_button]")
        assertEquals(true, Host.service.mediaSession?.isActive)
        waitFor(what = "pushed link") { Host.step(); Host.top is WebViewActivity }
        assertScreen("[txtUrl: https://www.example.org/]", "Could not load https://www.example.org/")
        tap("bubble")
        assertScreen("== MainActivity (Recording)", "You are not connected.")
    }
}
