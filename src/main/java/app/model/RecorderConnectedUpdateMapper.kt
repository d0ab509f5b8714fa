/*
 * Copies the recorderConnected value from a RecConnected event into
 * StateUpdate.RecorderConnectedUpdate.
 */
package app.model

import app.StateUpdate
import app.driver.rec.RecorderIn

internal object RecorderConnectedUpdateMapper : Function1<RecorderIn.RecConnected, StateUpdate> {
    override fun invoke(it: RecorderIn.RecConnected) =
        StateUpdate.RecorderConnectedUpdate(it.recorderConnected)
}
