/*
 * Wraps an optional resumed recording, so an absent one is null.
 */
package app

import androidx.annotation.Keep

@Keep
data class ResumeRecordingResponse(val resumeRecording: ResumedRecording?)
