/*
 * Keeps a wake-up alarm armed that posts a canary notification through NotificationPublisher. The
 * current title, pending intent and loop job are stored in MainService fields. While enabled,
 * toggleCanary runs a loop that sets the alarm two seconds ahead once every second. Each new set
 * with the same intent replaces the earlier alarm, so the notification fires only after the
 * re-arming stops.
 */
package app

import android.app.AlarmManager
import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.os.SystemClock
import app.driver.Notif
import app.driver.NOTIFICATION_DETAILS
import app.driver.buildNotification
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private fun MainService.scheduleCanary(titleText: String, delay: Long) {
    val ctx = applicationContext
    val notifDetails = NOTIFICATION_DETAILS[Notif.Canary]!!
    val notif = buildNotification(ctx, notifDetails, titleText)
    canaryTitleText = titleText

    notif.flags = notif.flags or Notification.FLAG_AUTO_CANCEL
    val notifIntent = Intent(this, NotificationPublisher::class.java)
    notifIntent.putExtra(NOTIFICATION_ID, 1)
    notifIntent.putExtra(NOTIFICATION, notif)
    // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras
    // with the newest notification.
    canaryIntent = PendingIntent.getBroadcast(
        this,
        0,
        notifIntent,
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )

    val future = SystemClock.elapsedRealtime() + delay

    val alarmManager = ctx.getSystemService(AlarmManager::class.java)!!
    alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, future, canaryIntent!!)
}

fun MainService.toggleCanary(enabled: Boolean, titleText: String) {
    // Starts the loop when enabled and either no alarm exists or the title changed.
    if (enabled && (canaryIntent == null || canaryTitleText != titleText)) {
        // The old loop and alarm are cancelled first, so a change of title never leaves two loops
        // running.
        canaryJob?.cancel()
        canaryIntent?.cancel()
        canaryJob = appScope.launch {
            while (true) {
                scheduleCanary(titleText, 2000L)
                delay(1000L)
            }
        }
    } else if (!enabled && canaryIntent != null) {
        // Both fields are cleared, so a later enable starts the loop again.
        canaryJob?.cancel()
        canaryIntent?.cancel()
        canaryJob = null
        canaryIntent = null
    }
}
