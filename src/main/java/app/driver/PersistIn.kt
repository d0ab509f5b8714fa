/*
 * Events from the persist driver; Result carries the outcome of one read.
 */
package app.driver

sealed class PersistIn<T> {
    data class Result<T>(val r: ReadResult<T>) : PersistIn<T>()
}
