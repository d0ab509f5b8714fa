/*
 * Holds a type plus integer responseID and errorCode, compared field by field.
 */
package app

import androidx.annotation.Keep

@Keep
data class LiveParticipationResponse(
    val type: String,
    val responseID: Int,
    val errorCode: Int,
)
