/*
 * Takes part in a recording through the selftest link and checks what keeps it running in the
 * background. It checks the foreground notification, screen frames reaching the live room, a held
 * wake lock, the saved state file and an audio focus request. It then fires the canary alarm by
 * hand, locks and unlocks the screen to move between Paused and Recording, rotates the display,
 * and ends the session. Most waits call Host.step inside their condition, so each poll advances
 * the host before it checks.
 */
package app

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.media.AudioManager
import android.view.Surface
import app.driver.readSerializableFile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDisplay
import org.robolectric.shadows.ShadowPowerManager
import standin.LiveServer
import standin.SyslogReceiver

@RunWith(RobolectricTestRunner::class)
class BackgroundTest {
    private val app get() = Host.app
    /**
     * Title of the service's most recent foreground notification; the non-null assertion throws if
     * the service never went to the foreground.
     */
    private fun title() = shadowOf(Host.service).lastForegroundNotification!!.extras.getString(Notification.EXTRA_TITLE)

    @Test
    fun recordingRunsTheServicesInTheBackground() {
        Host.start()
        takePart("https://participate.study.example:8443/selftest", MachineState.Recording)
        waitFor(what = "foreground") { Host.step(); Host.state!!.serviceForeground }
        assertEquals(app.getString(R.string.notification_scr_mic), title())
        // The live room is named after the recording id, so the frame count is read for this
        // session only.
        val room = "lblive/${Host.state!!.recordingId}"
        waitFor(what = "screen frames") { Host.step(); (LiveServer.frames(room)["screen"] ?: 0) > 0 }
        assertTrue(ShadowPowerManager.getLatestWakeLock()!!.isHeld)
        assertTrue(dataFilePath("appState.json").exists())
        assertTrue(shadowOf(app.getSystemService(AudioManager::class.java)).lastAudioFocusRequest != null)

        // The canary: its alarm, if the process stalls, posts its notification.
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).nextScheduledAlarm!!
        // Sends the alarm's pending operation directly instead of waiting for its trigger time.
        alarm.operation!!.send()
        Host.step()
        val canary = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        assertTrue(canary.any { it.extras.getString(Notification.EXTRA_TITLE) == app.getString(R.string.canary_content_text) })

        // Locking the screen pauses the recording, unlocking resumes it.
        Host.lock()
        waitForState(MachineState.Paused)
        waitFor(what = "paused notification") { Host.step(); title() == app.getString(R.string.notification_paused) }
        Host.unlock()
        waitForState(MachineState.Recording)

        ShadowDisplay.getDefaultDisplay().let { shadowOf(it).setRotation(Surface.ROTATION_90) }
        Host.service.onConfigurationChanged(app.resources.configuration)
        // The new rotation reaches the app state only after the service has seen the configuration
        // change, so the value is polled until it reads 90 degrees.
        waitFor(what = "rotation") { Host.step(); Host.state!!.deviceRotation == 90 }

        // Pause, then end, confirm and done: the taps that close the session and lead back to
        // Idle.
        listOf("pause_button", "btnEnd", "end", "done").forEach(::tap)
        waitForState(MachineState.Idle)
        // Cleared on Idle; a save of the ended session still on its way may land after, and is not resumable.
        waitFor(what = "state cleared") { Host.step(); readSerializableFile(dataFilePath("appState.json").path, AppState::class.java)?.isResumable != true }
        assertTrue(SyslogReceiver.lines().any { "Onboarding View Reached" in it && "\"RECORDING\"" in it })
        // The watchdog, off between sessions, arms again for the next one.
        waitFor(what = "watchdog off") { Host.step(); Host.service.canaryJob == null }
        // Turning the canary on again must start a new job, showing that it is not left stopped
        // for good.
        Host.service.toggleCanary(true, app.getString(R.string.canary_content_text))
        assertTrue(Host.service.canaryJob!!.isActive)
    }
}
