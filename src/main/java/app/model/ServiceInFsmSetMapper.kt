/*
 * Turns an AbortToState request into FsmIn.Set with the same target state.
 */
package app.model

import app.FsmIn
import app.ServiceIn

internal object ServiceInFsmSetMapper : Function1<ServiceIn.AbortToState, FsmIn> {
    override fun invoke(it: ServiceIn.AbortToState) = FsmIn.Set(it.state)
}
