/*
 * Wraps the capture from a ScreenCap event in StateUpdate.ScreenCaptureUpdate.
 */
package app.model

import app.ServiceIn
import app.StateUpdate

internal object ScreenCaptureUpdateMapper : Function1<ServiceIn.ScreenCap, StateUpdate> {
    override fun invoke(it: ServiceIn.ScreenCap) =
        StateUpdate.ScreenCaptureUpdate(it.capture)
}
