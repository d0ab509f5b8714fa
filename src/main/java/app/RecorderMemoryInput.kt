/*
 * Groups three nullable memory figures: free, total and threshold.
 */
package app

import androidx.annotation.Keep

@Keep
data class RecorderMemoryInput(
    val free: Long?,
    val total: Long?,
    val threshold: Long?
)
