/*
 * Names four recording outcomes, from Undecided at ordinal 0 to Discard at ordinal 3.
 */
package app

import androidx.annotation.Keep

@Keep
enum class RecordingDecision {
    Undecided,
    Draft,
    Upload,
    Discard
}
