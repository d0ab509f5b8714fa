/*
 * Wraps the rotation of a DeviceRotation event in StateUpdate.DeviceRotationUpdate.
 */
package app.model

import app.ServiceIn
import app.StateUpdate

internal object RotationUpdateMapper : Function1<ServiceIn.DeviceRotation, StateUpdate> {
    override fun invoke(it: ServiceIn.DeviceRotation) =
        StateUpdate.DeviceRotationUpdate(it.rotation)
}
