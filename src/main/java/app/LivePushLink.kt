/*
 * Same shape as LiveLinkPushed: a type and a url string, kept through shrinking.
 */
package app

import androidx.annotation.Keep

@Keep
data class LivePushLink(
    val type: String,
    val url: String,
)
