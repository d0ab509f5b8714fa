package app.model

import app.AppState
import app.FsmIn

// map State to corresponding FsmIn.Set message
internal object FsmInMapper : Function1<AppState, FsmIn> {
    /**
     * Carries only the machine state, so other AppState fields are not in the message.
     */
    override fun invoke(it: AppState) = FsmIn.Set(it.state)
}
