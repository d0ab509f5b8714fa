/*
 * Commands that start a named timer after a delay or cancel it.
 */
package app.driver

sealed class TimeoutOut {
	data class SetTimeout(val timer: String, val delayMillis: Long) : TimeoutOut()
	data class CancelTimeout(val timer: String) : TimeoutOut()
}
