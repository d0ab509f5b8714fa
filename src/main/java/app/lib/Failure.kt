/*
 * A Throwable with an optional cause and a retryable flag, whose string form includes details of
 * the cause.
 */
package app.lib

import java.lang.StringBuffer

class Failure(message: String, cause: Throwable? = null, val retryable: Boolean = false) : Throwable(message, cause) {
    override fun toString(): String {
        val str = StringBuffer()
        str.append(super.message)
        cause?.let {
            // Added directly after this failure's message with no separator, then followed by the
            // cause's stack rows.
            str.append(it.message ?: "")
            str.append(it.stackTraceRows(200))
        }
        return str.toString()
    }
}
