package app.driver.rec

import app.ScreenCapture
import app.driver.CameraCapture

import lb.lobster.LobsterMode

/**
 * Sealed, so a when over these messages must cover every subclass.
 */
internal sealed class RecorderOut {
  object Stop : RecorderOut()
  object EndParticipation : RecorderOut()
  data class ForceEndParticipation(val args: EndParticipationArgs) : RecorderOut()
  data class RecInit(val init: RecorderInit, val mode: LobsterMode) : RecorderOut()

  data class SetWantCam(val wantCam: Boolean) : RecorderOut()
  data class SetPaused(val reason: String?) : RecorderOut()
  data class SetCameraDisabled(val disabled: Boolean, val reason: String?) : RecorderOut()
  data class SetDeviceRotation(val rotation: Int) : RecorderOut()
  data class SetCameraListener(val listener: VideoListener?) : RecorderOut()
  data class SetIsOnComms(val isOnComms: Boolean) : RecorderOut()

  /**
   * Both sources default to null, so a message may carry only a camera, only a screen, or neither.
   */
  data class SetMedia(val camera: CameraCapture? = null, val screen: ScreenCapture? = null) :
      RecorderOut()

  data class CallAnswer(val callToken: Int, val accept: Boolean) : RecorderOut()
}
