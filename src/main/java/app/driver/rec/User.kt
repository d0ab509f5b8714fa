/*
 * Holds one participant's identity, role, connection flag and camera, mic and screen flags, plus
 * why the camera is off, as an immutable value.
 */
package app.driver.rec

import app.LiveUserChanged
import app.LiveUserInfo
import app.LiveUserRole

data class User(
    val userID: String,
    val userInfo: LiveUserInfo,
    val role: LiveUserRole,
    val connected: Boolean,
    val cameraEnabled: Boolean,
    val micEnabled: Boolean,
    val screenEnabled: Boolean,
    val cameraDisabledReason: String?,
) {
    /**
     * Copies a change event's fields, taking the flags from its capabilities, and always marks the
     * user connected.
     */
    constructor(c: LiveUserChanged) : this(
        c.userID,
        c.userInfo,
        c.role,
        connected = true,
        c.capabilities.cameraEnabled,
        c.capabilities.micEnabled,
        c.capabilities.screenEnabled,
        c.capabilities.cameraDisabledReason
    )
}
