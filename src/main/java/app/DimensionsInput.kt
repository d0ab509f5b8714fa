/*
 * Holds an optional width and height; @Keep stops shrinking from renaming it.
 */
package app

import androidx.annotation.Keep

@Keep
data class DimensionsInput(
    val width: Int?,
    val height: Int?,
)
