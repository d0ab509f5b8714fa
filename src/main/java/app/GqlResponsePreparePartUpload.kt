/*
 * Typed GraphQL response whose data is a PreparePartUploadResponse; errors come from GqlResponse.
 */
package app

import androidx.annotation.Keep

@Keep
data class GqlResponsePreparePartUpload(val data: PreparePartUploadResponse) : GqlResponse()
