/*
 * One GraphQL error: message text plus an optional extensions object that holds a code.
 */
package app

import androidx.annotation.Keep

@Keep
data class GqlError(
    val message: String,
    val extensions: GqlErrorCode?,
)
