/*
 * Enumerates platform identifiers; @Keep preserves the lowercase constant names.
 */
package app

import androidx.annotation.Keep

@Keep
enum class Platform {
  mac,
  win,
  ios,
  android,
  cros,
  linux,
  openbsd,
  unknown
}
