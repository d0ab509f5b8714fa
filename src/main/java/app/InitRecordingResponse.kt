/*
 * Holds the non-null RecordingConfig carried in the initRecording field.
 */
package app

import androidx.annotation.Keep

@Keep
data class InitRecordingResponse(
   val initRecording: RecordingConfig,
)
