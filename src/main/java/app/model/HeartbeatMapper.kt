/*
 * Returns the LiveHeartbeat stream held by the recorder state inside a RecState event.
 */
package app.model

import app.LiveHeartbeat
import app.driver.rec.RecorderIn

import io.lookback.froop.FStream

internal object HeartbeatMapper : Function1<RecorderIn.RecState, FStream<LiveHeartbeat>> {
    override fun invoke(it: RecorderIn.RecState) =
        it.recorderState.heartbeatStream
}
