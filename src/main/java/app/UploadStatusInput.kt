/*
 * Reports how many bytes of one upload entry are uploaded within a recording session.
 */
package app

import androidx.annotation.Keep

@Keep
internal data class UploadStatusInput(
	val recordingSessionToken: String?,
	val uploadEntryId: String?,
	val status: UploadStatus?,
	val uploadedBytes: Int?
)
