/*
 * Describes a typed change for one user: role, three verification flags, profile, capabilities and
 * optional connection quality.
 */
package app

import androidx.annotation.Keep

@Keep
data class LiveUserChanged(
    val type: String,
    val userID: String,
    val role: LiveUserRole,
    val cameraVerified: Boolean,
    val screenVerified: Boolean,
    val microphoneVerified: Boolean,
    val userInfo: LiveUserInfo,
    val capabilities: LiveCapabilities,
    val connectionQuality: LiveConnectionQuality?
)
