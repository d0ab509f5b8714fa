/*
 * Pairs a type string with an integer time; @Keep stops shrinking from removing or renaming it.
 */
package app

import androidx.annotation.Keep

@Keep
data class LiveHeartbeat(
    val type: String,
    val time: Int,
)
