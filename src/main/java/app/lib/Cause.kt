/*
 * An unchecked exception that carries a message and an optional nullable code.
 */
package app.lib

class Cause(message: String, val code: String? = null) : RuntimeException(message)
