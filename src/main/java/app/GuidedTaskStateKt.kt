/*
 * Derives guided-task navigation from AppState: a task exists when config has steps, and
 * guidedTaskState's phase and stepIndex pick the current step and its neighbours. Step events in
 * the state stream become task-response API calls, each built from the first and last events of a
 * GuidedTaskStepEvent.
 */
package app

import app.driver.ApiCall
import io.lookback.froop.FStream
import java.util.Date

/**
 * True only for a Url-type attachment whose value is non-empty.
 */
fun TaskStep.hasUrlAttachment(): Boolean {
	val attachment = this.attachment ?: return false
	if (attachment.type != TaskAttachmentType.Url) return false

	val urlString = attachment.value
	if (urlString.isNullOrEmpty()) return false

	return true
}

/**
 * Null outside the step phase, or when stepIndex is past the last step.
 */
fun AppState.currentTaskStep(): TaskStep? {
	if (!this.isGuidedTask || !this.guidedTaskState.isTask) return null
	val config = this.config
	val steps = config?.steps
	if (steps != null && this.guidedTaskState.stepIndex < steps.size) {
		return steps[this.guidedTaskState.stepIndex]
	} else {
		return null
	}
}

/**
 * Unlike currentTaskStep this skips the phase check, so it reads whatever step stepIndex points at
 * even in the scenario or finished phase.
 */
fun AppState.currentStepUrl(): String? {
	if (!this.isGuidedTask) return null

	val config = this.config

	val steps = config?.steps
	if (steps != null && this.guidedTaskState.stepIndex < steps.size) {
		val step = steps[this.guidedTaskState.stepIndex]
		return step?.attachment?.value
	} else {
		return null
	}
}

val AppState.isGuidedTask: Boolean
	get() {
		val config = this.config
		val steps = config?.steps
		val numSteps = steps?.size ?: 0
		return numSteps > 0
	}

/**
 * Example with three steps: scenario goes to step 1, step 1 to step 2, and step 2 to finished;
 * index 0 is never reached from here.
 */
fun AppState.nextTaskState(): GuidedTaskState? {
	val steps = this.config?.steps
	val numSteps = steps?.size ?: 0

	return if (this.guidedTaskState.isScenario) {
		GuidedTaskState(GuidedTaskState.State.step, 1)
	} else if (this.guidedTaskState.isTask && this.guidedTaskState.stepIndex < numSteps - 1) {
		GuidedTaskState(GuidedTaskState.State.step, this.guidedTaskState.stepIndex + 1)
	} else if (this.guidedTaskState.isTask) {
		GuidedTaskState(GuidedTaskState.State.finished, 0)
	} else if (this.guidedTaskState.isFinished) {
		null // Already finished
	} else {
		null // Error state
	}
}

/**
 * Mirror of nextTaskState: step 1 goes back to scenario, and finished returns to index numSteps -
 * 1.
 */
fun AppState.prevTaskState(): GuidedTaskState? {
	val steps = this.config?.steps
	val numSteps = steps?.size ?: 0

	return if (this.guidedTaskState.isScenario) {
		null // can't go back
	} else if (this.guidedTaskState.isTask && this.guidedTaskState.stepIndex > 1) {
		GuidedTaskState(GuidedTaskState.State.step, this.guidedTaskState.stepIndex - 1)
	} else if (this.guidedTaskState.isTask) {
		GuidedTaskState(GuidedTaskState.State.scenario, 0)
	} else if (this.guidedTaskState.isFinished) {
		GuidedTaskState(GuidedTaskState.State.step, numSteps - 1)
	} else {
		null // Error state
	}
}

fun taskResponsesCallOf(
	stateStream: FStream<AppState>
): FStream<ApiCall<Pair<String, TaskResponseInput>>> {
	// Keyed on the last step event, and needs config.recordingSessionToken to be non-null or the
	// !! throws.
	return stateStream
		.dedupeBy { it.guidedTaskStepEvent?.last }
		.filterMap { state ->
			val participateToken = state.participateToken ?: return@filterMap null
			val taskResponse = state.guidedTaskStepEvent?.getResponse() ?: return@filterMap null
			ApiCall(
				participateToken.env, participateToken.graph,
				Pair(state.config!!.recordingSessionToken!!, taskResponse)
			)
		}
}

fun GuidedTaskStepEvent.getResponse(): TaskResponseInput? {
	// Both events are needed: enter times come from first and exit times from last, so a response
	// spans the previous step.
	if ((this.first == null || this.last == null)) {
		return null
	}

	return TaskResponseInput(
		_id = this.first!!.responseId,
		createdAt = Date(),
		stepId = this.first!!.stepId,
		time = TaskResponseTimesInput(
			recordingTimeEnter = this.first!!.heartbeat.time.toFloat(),
			recordingTimeExit = this.last!!.heartbeat.time.toFloat(),
			absoluteTimeEnter = this.first!!.date,
			absoluteTimeExit = this.last!!.date
		),
		false,
		null,
		null
	)
}

/**
 * Determines if the browser button should appear for the steps up to the given one.
 */
fun AppState.tasksShouldShowBrowserButton(step: Int): Boolean {
	val steps = this.config?.steps
	val numSteps = steps?.size ?: 0

	// Must have at least one step
	if (numSteps == 0) return false

	// subList requires step + 1 <= numSteps; for example, steps [plain, url] give false for step 0
	// and true for step 1.
	return config?.steps
		?.subList(0, step + 1)
		?.any { it?.hasUrlAttachment() == true } ?: false
}
