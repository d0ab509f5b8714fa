/*
 * Pairs a user's capabilities with their profile info in one value.
 */
package app

import androidx.annotation.Keep

@Keep
data class LiveUserState(val capabilities: LiveCapabilities, val userInfo: LiveUserInfo)
