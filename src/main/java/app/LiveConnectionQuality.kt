/*
 * Four quality levels; ordinals run unknown 0, bad 1, moderate 2, good 3.
 */
package app

import androidx.annotation.Keep

@Keep
enum class LiveConnectionQuality {
   unknown,
   bad,
   moderate,
   good,
}
