/*
 * Pairs a required type string with a required LiveUserState.
 */
package app

import androidx.annotation.Keep

@Keep
data class LiveChangeUser(
   val type: String,
   val userState: LiveUserState,
)
