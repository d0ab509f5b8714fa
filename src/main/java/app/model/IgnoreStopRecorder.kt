package app.model

import app.ServiceIn

/**
 * StopRecorder messages are accepted and dropped here without any state change.
 */
object IgnoreStopRecorder : (ServiceIn.StopRecorder) -> Unit {
    override fun invoke(msg: ServiceIn.StopRecorder) {
    }
}
