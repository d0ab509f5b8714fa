package app

import androidx.annotation.Keep

@Keep
internal enum class UploadStatus {
	InProgress,
	Finished
}
