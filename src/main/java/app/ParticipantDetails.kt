/*
 * Name and email, each defaulting to an empty string; the class is kept by @Keep.
 */
package app

import androidx.annotation.Keep

@Keep
data class ParticipantDetails(
    val name: String = "",
    val email: String = "",
)
