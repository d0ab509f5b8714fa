/*
 * Keeps the two latest step entries; each update moves last into first.
 */
package app

import java.util.Date

data class GuidedTaskStepEvent(
	var first: Event? = null, var last: Event? = null
) {
	data class Event(
		val stepId: String?,
		val date: Date,
		val heartbeat: LiveHeartbeat,
		val responseId: String
	)

	fun update(stepId: String?, heartbeat: LiveHeartbeat, responseId: String?) {
		this.first = this.last
		/**
		 * A null responseId is stored as an empty string.
		 */
		this.last =
			Event(stepId, Date(), heartbeat, responseId ?: "")
	}
}
