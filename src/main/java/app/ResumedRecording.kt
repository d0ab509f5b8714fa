/*
 * Pairs a RecordingConfig with a RecordingReady value; either may be null.
 */
package app

import androidx.annotation.Keep

@Keep
data class ResumedRecording(val recordingConfig: RecordingConfig?, val recordingReady: RecordingReady?)
