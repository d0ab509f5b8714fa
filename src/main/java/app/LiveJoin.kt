/*
 * Bundles a join request's fields, where only the offer may be null and all others are required.
 */
package app

import androidx.annotation.Keep

@Keep
data class LiveJoin(
    val type: String,
    val auth: LiveAuth,
    val supports: LiveJoinSupports,
    val offer: LiveRtcOffer?,
    val userID: String,
    val userState: LiveUserState,
)
