/*
 * Models state-machine inputs as objects whose apply turns the current MachineState into the next
 * one. Ok, Back, Fail and End ask the current state for a candidate through the matching method,
 * then pass the source, the current state and the candidate to decide.
 */
package app

sealed class FsmIn() {
    class Ok(private val from: MachineState, private val appState: AppState) : FsmIn() {
        override fun apply(current: MachineState): MachineState = decide(from, current, current.ok(appState))
    }

    class Back(private val from: MachineState, private val appState: AppState) : FsmIn() {
        override fun apply(current: MachineState): MachineState = decide(from, current, current.back(appState))
    }

    class Fail(private val appState: AppState) : FsmIn() {
        /**
         * Fail takes its source state from appState.state rather than from a separate from
         * argument.
         */
        override fun apply(current: MachineState): MachineState = decide(appState.state, current, current.fail(appState))
    }

    class End(private val from: MachineState, private val appState: AppState) : FsmIn() {
        override fun apply(current: MachineState): MachineState = decide(from, current, current.end(appState))
    }

    class Set(private val to: MachineState) : FsmIn() {
        /**
         * Set skips the current state's own transitions and passes its fixed target, with
         * MachineState.Any as the source.
         */
        override fun apply(current: MachineState): MachineState = decide(MachineState.Any, current, to)
    }

    abstract fun apply(current: MachineState): MachineState
}
