/*
 * Single nullable url, kept intact by @Keep under code shrinking.
 */
package app

import androidx.annotation.Keep

@Keep
data class LandingPage(
   val url: String?,
)
