/*
 * Lists the five modes a recording view can be in.
 */
package app

import androidx.annotation.Keep

@Keep
enum class RecordingViewMode {
	SELF_TEST, IN_PERSON, MODERATOR_AVATAR, MODERATOR_VIDEO, MODERATOR_RECONNECT,
}
