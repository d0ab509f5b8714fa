/*
 * Event that the timeout driver emits when a named timer fires.
 */
package app.driver

sealed class TimeoutIn {
	data class FiredTimer(val timer: String) : TimeoutIn()
}
