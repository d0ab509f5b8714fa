/*
 * Points one part, of a given file type, at the URL it is to be uploaded to.
 */
package app

import androidx.annotation.Keep

@Keep
data class UploadEntry(
	val uploadEntryId: String?,
	val partFileType: PartFileType?,
	val partId: String?,
	val uploadUrl: String?
)
