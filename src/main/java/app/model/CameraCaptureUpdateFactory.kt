package app.model

import app.StateUpdate
import app.driver.CameraIn

/**
 * Wraps the camera input unchanged into a state update.
 */
object CameraCaptureUpdateFactory : (CameraIn) -> StateUpdate.CameraCaptureUpdate {
    override fun invoke(it: CameraIn) = StateUpdate.CameraCaptureUpdate(it)
}
