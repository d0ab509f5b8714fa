/*
 * Small helpers that run a block and turn any Throwable, Errors included, into a fallback: a
 * computed value, a fixed value or null. A further helper trims a stack trace to a few rows.
 */
package app.lib

import java.io.PrintWriter
import java.io.StringWriter

import kotlin.math.min

inline fun <T> tryElse(crossinline `catch`: (Throwable) -> T, block: () -> T): T = try {
  block()
} catch (e: Throwable) {
  `catch`(e)
}

inline fun <T> tryOr(or: T, block: () -> T): T = try {
  block()
} catch (_: Throwable) {
  or
}

inline fun <T> tryConsume(block: () -> T) = try {
  block()
} catch (_: Throwable) {
  null
}

inline fun <T> safe(block: () -> T) = try {
  block()
} catch (t: Throwable) {
  null
}

fun Throwable.stackTraceRows(rows: Int): String =
  StringWriter().apply { printStackTrace(PrintWriter(this)) }.toString()
    .split("\n").map { it.trim() }.filter { it.isNotEmpty() }
    .let { it.subList(1, min(rows, it.size)) }.joinToString("\n")
