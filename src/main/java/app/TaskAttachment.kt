/*
 * Holds a task attachment's type, value and opening options, all nullable.
 */
package app

import androidx.annotation.Keep

@Keep
data class TaskAttachment(
    val type: TaskAttachmentType?,
    val value: String?,
    val autoOpen: Boolean?,
    val showBrowserUI: Boolean?
)
