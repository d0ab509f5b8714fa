package app.model

import app.ServiceIn

/**
 * True only for ServiceIn.DeviceRotation messages; any other value or null yields false.
 */
object DeviceRotationFilter : (Any?) -> Boolean {
    override fun invoke(it: Any?) = it is ServiceIn.DeviceRotation
}
