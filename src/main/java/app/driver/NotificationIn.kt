/*
 * Sealed base for events from the notification driver; it declares no subtypes.
 */
package app.driver

sealed class NotificationIn
