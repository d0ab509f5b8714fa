/*
 * Lists attachment kinds for TaskAttachment; Url is the only one defined.
 */
package app

import androidx.annotation.Keep

@Keep
enum class TaskAttachmentType {
    Url
}
