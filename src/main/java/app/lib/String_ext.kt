/*
 * Adds string helpers for format-style output, a "true" or "1" test that ignores case and
 * surrounding space, and URI parsing that returns null for blank input or input that fails to
 * parse.
 */
package app.lib

import android.net.Uri

import java.util.Locale

fun CharSequence.fmt(vararg args: Any?) = String.format(toString(), *args)

val String.isTrue get() = trim().lowercase(Locale.ROOT).let { it == "true" || it == "1" }

fun String.parseUri(): Uri? = trim().let {
  if (it.isEmpty()) null else try {
    Uri.parse(it)
  } catch (e: RuntimeException) {
    null
  }
}
