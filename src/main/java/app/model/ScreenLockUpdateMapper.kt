/*
 * Wraps the lock value of a ScreenLock event in StateUpdate.ScreenLock.
 */
package app.model

import app.ServiceIn
import app.StateUpdate

internal object ScreenLockUpdateMapper : Function1<ServiceIn.ScreenLock, StateUpdate> {
    override fun invoke(it: ServiceIn.ScreenLock) =
        StateUpdate.ScreenLock(it.lock)
}
