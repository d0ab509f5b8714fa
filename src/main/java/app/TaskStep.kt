/*
 * One task step with every field nullable; @Keep stops shrinking tools removing or renaming it.
 */
package app

import androidx.annotation.Keep
import java.util.Date

@Keep
data class TaskStep(
	val id: String?,
	val createdAt: Date?,
	val projectId: String?,
	val type: TaskStepType?,
	val description: String?,
	val options: List<String>?,
	val order: Int?,
	val attachment: TaskAttachment?,
	val styles: String?
)
