/*
 * Turns a suspicious-activity flag bitmask into readable status text. Each SuspiciousFlag maps to
 * one bit, and LiveSuspicious.localizedStatusMessage tests its flags integer against every bit.
 * For each set flag it picks a string resource by the user's role, found through userMap. The
 * results are joined with newlines.
 */
package app

import app.driver.rec.User

/**
 * Bit order differs from the enum's declaration order: NO_WEBRTC is bit 0, but WEBRTC_DISRUPTED is
 * bit 7, so flags 0b101 means NO_WEBRTC and NO_CAMERA.
 */
fun SuspiciousFlag.bitmaskValue() = when (this) {
    SuspiciousFlag.NO_WEBRTC -> 0b1
    SuspiciousFlag.NO_SCREEN -> 0b10
    SuspiciousFlag.NO_CAMERA -> 0b100
    SuspiciousFlag.BAD_MIC -> 0b1000
    SuspiciousFlag.DISABLED_SCR -> 0b10000
    SuspiciousFlag.DISABLED_CAM -> 0b100000
    SuspiciousFlag.DISABLED_MIC -> 0b1000000
    SuspiciousFlag.WEBRTC_DISRUPTED -> 0b10000000
    SuspiciousFlag.SILENT_MIC -> 0b100000000
}

/**
 * Matches on the flag and role pair, so any role other than participant or moderator yields null
 * before getResourceString is called.
 */
fun SuspiciousFlag.localizedStatusMessage(userRole: LiveUserRole): String? = when (this to userRole) {
    SuspiciousFlag.BAD_MIC to LiveUserRole.participant -> R.string.suspicious_flag_bad_mic_participant
    SuspiciousFlag.BAD_MIC to LiveUserRole.moderator -> R.string.suspicious_flag_bad_mic_moderator
    SuspiciousFlag.DISABLED_MIC to LiveUserRole.participant -> R.string.suspicious_flag_disabled_mic_participant
    SuspiciousFlag.DISABLED_MIC to LiveUserRole.moderator -> R.string.suspicious_flag_disabled_mic_moderator
    SuspiciousFlag.SILENT_MIC to LiveUserRole.participant -> R.string.suspicious_flag_silent_mic_participant
    SuspiciousFlag.SILENT_MIC to LiveUserRole.moderator -> R.string.suspicious_flag_silent_mic_moderator
    SuspiciousFlag.DISABLED_CAM to LiveUserRole.participant -> R.string.suspicious_flag_disabled_cam_participant
    SuspiciousFlag.DISABLED_CAM to LiveUserRole.moderator -> R.string.suspicious_flag_disabled_cam_moderator
    SuspiciousFlag.NO_CAMERA to LiveUserRole.participant -> R.string.suspicious_flag_no_camera_participant
    SuspiciousFlag.NO_CAMERA to LiveUserRole.moderator -> R.string.suspicious_flag_no_camera_moderator
    SuspiciousFlag.NO_SCREEN to LiveUserRole.participant -> R.string.suspicious_flag_no_screen_participant
    SuspiciousFlag.NO_SCREEN to LiveUserRole.moderator -> R.string.suspicious_flag_no_screen_moderator
    SuspiciousFlag.DISABLED_SCR to LiveUserRole.participant -> R.string.suspicious_flag_disabled_scr_participant
    SuspiciousFlag.DISABLED_SCR to LiveUserRole.moderator -> R.string.suspicious_flag_disabled_scr_moderator
    SuspiciousFlag.WEBRTC_DISRUPTED to LiveUserRole.participant -> R.string.suspicious_flag_webrtc_disrupted_participant
    SuspiciousFlag.WEBRTC_DISRUPTED to LiveUserRole.moderator -> R.string.suspicious_flag_webrtc_disrupted_moderator
    SuspiciousFlag.NO_WEBRTC to LiveUserRole.participant -> R.string.suspicious_flag_no_webrtc_participant
    SuspiciousFlag.NO_WEBRTC to LiveUserRole.moderator -> R.string.suspicious_flag_no_webrtc_moderator
    else -> null
}?.let(::getResourceString)

// One line per set flag; falls back to the raw status text when no localized message exists.
fun LiveSuspicious.localizedStatusMessage(userMap: Map<String, User>): String? {
    // Null flags give a null message, while flags equal to 0 set no flag and give an empty string.
    this.flags ?: return null

    val user = userMap[this.userID]
    // A user missing from the map, or one with no role, is treated as a participant.
    val userRole = user?.role ?: LiveUserRole.participant
    // Filtering entries keeps enum declaration order, so flags 129 (0b10000001) yields NO_WEBRTC
    // then WEBRTC_DISRUPTED, not bit order.
    val flags = SuspiciousFlag.entries.filter {
        0 != (it.bitmaskValue() and this.flags)
    }

    return flags.map {
        it.localizedStatusMessage(userRole) ?: this.statusText
    }.joinToString(separator = "\n")
}
