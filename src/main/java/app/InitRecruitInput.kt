/*
 * Nullable request fields pairing a recruit token with an optional RecorderInput.
 */
package app

import androidx.annotation.Keep

@Keep
data class InitRecruitInput(
   val recruitToken: String?,
   val recorder: RecorderInput?,
)
