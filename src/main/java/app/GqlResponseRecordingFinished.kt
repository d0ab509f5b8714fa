/*
 * RecordingFinished response with no payload fields, so its data is an EmptyResponse.
 */
package app

import androidx.annotation.Keep

@Keep
data class GqlResponseRecordingFinished(val data: EmptyResponse) : GqlResponse()
