/*
 * CompleteRecruit response whose data is an EmptyResponse; errors come from GqlResponse.
 */
package app

import androidx.annotation.Keep

@Keep
data class GqlResponseCompleteRecruit(val data: EmptyResponse) : GqlResponse()
