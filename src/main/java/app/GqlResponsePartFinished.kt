/*
 * PartFinished response with no payload fields, so its data is an EmptyResponse.
 */
package app

import androidx.annotation.Keep

@Keep
data class GqlResponsePartFinished(val data: EmptyResponse) : GqlResponse()
