/*
 * Holds a failure's cause text and stack trace, both optional.
 */
package app.model

import java.io.Serializable

data class CauseJson(val cause: String?, val stackTrace: String?): Serializable
