/*
 * Describes a typed user event with optional status text and integer flags.
 */
package app

import androidx.annotation.Keep

@Keep
data class LiveSuspicious(val type: String, val userID: String, val statusText: String?, val flags: Int?)
