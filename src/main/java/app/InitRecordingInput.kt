/*
 * Nullable request fields for starting a recording; @Keep preserves names under code shrinking.
 */
package app

import androidx.annotation.Keep

@Keep
data class InitRecordingInput(
   val participateToken: String?,
   val recorder: RecorderInput?,
   val iid: String?,
   val preview: Boolean?,
)
