/*
 * GraphQL response type whose only data field is an EmptyResponse.
 */
package app

import androidx.annotation.Keep

@Keep
data class GqlResponseTaskResponseInput(
	val data: EmptyResponse
) : GqlResponse()
