/*
 * Nullable type and request/response IDs read from an incoming JSON message; @Keep stops code
 * shrinking from removing or renaming it.
 */
package app.driver.rec

import androidx.annotation.Keep

@Keep
data class JsonIn(
    val type: String?,
    val requestID: Int?,
    val responseID: Int?,
)
