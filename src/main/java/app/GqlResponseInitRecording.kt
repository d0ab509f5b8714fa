/*
 * Typed GraphQL response whose data is an InitRecordingResponse; errors come from GqlResponse.
 */
package app

import androidx.annotation.Keep

@Keep
data class GqlResponseInitRecording(val data: InitRecordingResponse) : GqlResponse()
