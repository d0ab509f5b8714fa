/*
 * Pairs a chosen option's index with its text; either may be null.
 */
package app

import androidx.annotation.Keep

@Keep
data class TaskResponseSelectionInput(
    val selectionIndex: Int?,
    val selectionText: String?
)
