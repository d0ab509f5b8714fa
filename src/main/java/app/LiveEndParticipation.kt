/*
 * Holds only a type string; as a data class it compares and copies by that value.
 */
package app

import androidx.annotation.Keep

@Keep
data class LiveEndParticipation(
    val type: String,
)
