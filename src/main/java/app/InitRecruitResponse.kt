/*
 * Holds the non-null RecordingConfig carried in the initRecruit field.
 */
package app

import androidx.annotation.Keep

@Keep
data class InitRecruitResponse(
   val initRecruit: RecordingConfig,
)
