/*
 * Intent extra keys for the notification id and the notification itself.
 */
@file:JvmName("NotificationPublisherKt")

package app

const val NOTIFICATION_ID = "notification-id"

const val NOTIFICATION = "notification"
