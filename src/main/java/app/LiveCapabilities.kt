/*
 * Media and pause flags: five required Booleans, then four nullable fields.
 */
package app

import androidx.annotation.Keep

@Keep
data class LiveCapabilities(
   val screenEnabled: Boolean,
   val cameraEnabled: Boolean,
   val micEnabled: Boolean,
   val isOnCommsScreen: Boolean,
   val wantCamera: Boolean,
   val wantModeratorCamera: Boolean?,
   val paused: Boolean?,
   val cameraDisabledReason: String?,
   val pausedReason: String?,
)
