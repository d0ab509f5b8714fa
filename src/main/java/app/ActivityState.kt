/*
 * Three activity states that the activity callbacks pass to maybeSend.
 */
package app

enum class ActivityState {
	Running, Paused, Stopped,

}
