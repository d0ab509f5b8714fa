/*
 * Base for typed GraphQL responses, carrying an optional error list that defaults to null.
 */
package app

import androidx.annotation.Keep

@Keep
abstract class GqlResponse(
    val errors: List<GqlError>? = null,
)
