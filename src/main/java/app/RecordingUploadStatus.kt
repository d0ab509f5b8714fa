/*
 * Reports upload progress as a percentage, byte counts and an UploadStatus.
 */
package app

import androidx.annotation.Keep

@Keep
data class RecordingUploadStatus(
    val percentageDone: Float?,
    val bytesDone: Int?,
    val bytesTotal: Int?,
    val status: UploadStatus?
)
