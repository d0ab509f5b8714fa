/*
 * Wraps the list of upload entries returned when preparing part uploads.
 */
package app

import androidx.annotation.Keep

@Keep
data class PreparePartUploadResponse(
  val preparePartUpload: List<UploadEntry>
)
