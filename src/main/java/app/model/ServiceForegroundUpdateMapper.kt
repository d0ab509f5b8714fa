/*
 * Copies the serviceForeground value of a MainServiceForeground event into
 * StateUpdate.ServiceForeground.
 */
package app.model

import app.ServiceIn
import app.StateUpdate

internal object ServiceForegroundUpdateMapper : Function1<ServiceIn.MainServiceForeground, StateUpdate> {
    override fun invoke(it: ServiceIn.MainServiceForeground) =
        StateUpdate.ServiceForeground(it.serviceForeground)
}
