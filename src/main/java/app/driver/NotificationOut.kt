/*
 * Commands to the notification driver; ShowNotification posts one notification with this title.
 */
package app.driver

sealed class NotificationOut {
    data class ShowNotification(val details: NotificationDetails, val titleText: String) : NotificationOut()
}
