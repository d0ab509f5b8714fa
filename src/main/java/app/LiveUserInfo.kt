/*
 * Holds a user's required full name and an optional avatar string.
 */
package app

import androidx.annotation.Keep

@Keep
data class LiveUserInfo(val fullName: String, val avatar: String?)
