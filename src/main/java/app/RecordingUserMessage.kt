/*
 * Carries a message whose fields, including the blocking flag, may all be null.
 */
package app

import androidx.annotation.Keep

@Keep
data class RecordingUserMessage(val title: String?, val body: String?, val URL: String?, val buttonTitle: String?, val blocking: Boolean?)
