/*
 * Carries recording, session, user and user address ids; both copy helpers set the recording id
 * and leave the session id null.
 */
package app.lib

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class WellKnown(val recordingId: String? = null,
                     val sessionId: String? = null,
                     val userId: String? = null,
                     val userIp: String? = null) : Serializable {
    fun noRecId() = WellKnown(null, userId = userId, userIp = userIp)
    fun withRecId(recordingId: String) = WellKnown(recordingId, userId = userId, userIp = userIp)
    var data: String? = null
}
