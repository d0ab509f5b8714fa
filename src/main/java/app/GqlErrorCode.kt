/*
 * Wraps the optional error code carried in a GraphQL error's extensions field.
 */
package app

import androidx.annotation.Keep

@Keep
data class GqlErrorCode(
    val code: String?,
)
