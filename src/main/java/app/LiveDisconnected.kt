/*
 * Carries a disconnect message: a type string, a user ID and a nested reason object.
 */
package app

import androidx.annotation.Keep

@Keep
data class LiveDisconnected(
    val type: String,
    val userID: String,
    val reason: LiveDisconnectedReason,
)
