/*
 * Immutable value bundling channel, compatPrio, category and notificationId, with data-class
 * equality.
 */
package app.driver

data class NotificationDetails(
    val channel: String,
    val compatPrio: Int,
    val category: String,
    val notificationId: Int
)
