/*
 * Wraps a RecorderState in StateUpdate.RecorderStateUpdate, returned as plain StateUpdate.
 */
package app.model

import app.StateUpdate
import app.driver.rec.RecorderState

internal object RecorderStateUpdateMapper : Function1<RecorderState, StateUpdate> {
    override fun invoke(it: RecorderState) =
        StateUpdate.RecorderStateUpdate(it)
}
