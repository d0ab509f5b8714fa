/*
 * Lists the kinds of update the recorder state fold accepts, each holding the data it copies into
 * the state.
 */
package app.driver.rec

internal sealed class RecorderStateUpdate {
    data class Disco(val code: Int, val reason: String?) : RecorderStateUpdate()
    object Init : RecorderStateUpdate()
    data class Connect(val sessionId: String?) : RecorderStateUpdate()
    data class Signal(val sig: SignallingIn) : RecorderStateUpdate()
    data class Users(val users: Map<String, User>) : RecorderStateUpdate()
}
