/*
 * Typed GraphQL response whose data is a RecordingReadyResponse, alongside the inherited error
 * list.
 */
package app

import androidx.annotation.Keep

@Keep
data class GqlResponseRecordingReady(val data: RecordingReadyResponse) : GqlResponse()
