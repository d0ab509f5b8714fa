/*
 * Immutable pair of a type string and a url string, kept through shrinking.
 */
package app

import androidx.annotation.Keep

@Keep
data class LiveLinkPushed(
    val type: String,
    val url: String,
)
