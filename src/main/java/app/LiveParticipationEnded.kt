/*
 * Holds only a type string; @Keep preserves the class through shrinking.
 */
package app

import androidx.annotation.Keep

@Keep
data class LiveParticipationEnded(val type: String)
