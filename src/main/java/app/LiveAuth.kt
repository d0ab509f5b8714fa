/*
 * Holds a recording session token and an observer token, either possibly null.
 */
package app

import androidx.annotation.Keep

@Keep
data class LiveAuth(
   val recordingSessionToken: String?,
   val observerSessionToken: String?,
)
