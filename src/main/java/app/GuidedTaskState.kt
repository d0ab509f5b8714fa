/*
 * Guided-task position, made of a phase and a step index.
 */
package app

data class GuidedTaskState(
	var state: State,
	var stepIndex: Int,
) {

	/**
	 * These flags are set once from the constructor's state and do not follow later writes to
	 * state.
	 */
	var isScenario = state == State.scenario
	var isTask = state == State.step
	var isFinished = state == State.finished

	enum class State {
		scenario, step, finished
	}
}
