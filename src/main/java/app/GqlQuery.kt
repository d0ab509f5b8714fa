/*
 * GraphQL request body that pairs a query string with its typed variables object.
 */
package app

import androidx.annotation.Keep

@Keep
data class GqlQuery<V : Vars>(
    val query: String,
    val variables: V,
)
