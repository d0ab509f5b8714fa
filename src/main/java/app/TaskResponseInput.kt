/*
 * Holds one response to a task step: its id, creation date, timing, skip flag, and text or
 * selection answers, all nullable.
 */
package app

import androidx.annotation.Keep
import java.util.Date

@Keep
data class TaskResponseInput(
    val _id: String?,
    val createdAt: Date?,
    val stepId: String?,
    val time: TaskResponseTimesInput?,
    val skipped: Boolean?,
    val textResponse: String?,
    val selectionResponse: List<TaskResponseSelectionInput>?
)
