/*
 * Nullable observer session token and host, kept through shrinking by @Keep.
 */
package app

import androidx.annotation.Keep

@Keep
data class JoinObserver(
   val observerSessionToken: String?,
   val dormammuHost: String?,
)
