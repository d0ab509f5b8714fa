/*
 * Marks an upload as still in progress or finished.
 */
package app

import androidx.annotation.Keep

@Keep
enum class UploadStatus {
	InProgress,
	Finished
}
