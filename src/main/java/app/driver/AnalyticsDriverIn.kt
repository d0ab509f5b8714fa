/*
 * Sealed root for the messages the analytics driver sends back.
 */
package app.driver

sealed class AnalyticsDriverIn
