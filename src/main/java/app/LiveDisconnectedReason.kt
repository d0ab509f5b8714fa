/*
 * Holds a numeric error code plus developer and user texts, either of which may be null.
 */
package app

import androidx.annotation.Keep

@Keep
data class LiveDisconnectedReason(
    val errorCode: Int,
    val devReason: String?,
    val userMessage: String?,
)
