/*
 * A broadcast receiver that posts the Notification carried in the intent under the id from its
 * extra, falling back to id 0 when that extra is missing.
 */
package app

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class NotificationPublisher : BroadcastReceiver() {
    override fun onReceive(
        context: Context,
        intent: Intent,
    ) {
        val ns = context.getSystemService(NotificationManager::class.java)
        ns!!.notify(
            intent.getIntExtra(NOTIFICATION_ID, 0),
            intent.getParcelableExtra(NOTIFICATION)!!
        )
    }
}
