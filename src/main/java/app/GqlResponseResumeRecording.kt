/*
 * Typed GraphQL response whose data is a ResumeRecordingResponse; errors come from GqlResponse.
 */
package app

import androidx.annotation.Keep

@Keep
data class GqlResponseResumeRecording(val data: ResumeRecordingResponse) : GqlResponse()
