/*
 * Result of a read: either nothing was found, or the found value.
 */
package app.driver

sealed class ReadResult<out T> {
	class NotFound<T>(
	) : ReadResult<T>()

	data class Found<T>(val t: T) : ReadResult<T>()
}
