/*
 * Camera driver states. isStarted is true for both Starting and Started, and toString shows Failed
 * together with its reason.
 */
package app.driver

sealed class CameraIn {
    val isStarted get() = this == Starting || this is Started
    override fun toString() = when (this) {
        is NotStarted -> "NotStarted";
        is Starting -> "Starting";
        is Started -> "Started";
        is Failed -> "Failed (" + this.reason + ")"
    }

    object NotStarted : CameraIn()
    object Starting : CameraIn()
    data class Started(val capture: CameraCapture) : CameraIn()
    data class Failed(val reason: String) : CameraIn()
}
