/*
 * Returns the RecorderState carried inside a RecState event, unchanged.
 */
package app.model

import app.driver.rec.RecorderIn
import app.driver.rec.RecorderState

internal object RecorderStateMapper : Function1<RecorderIn.RecState, RecorderState> {
    override fun invoke(it: RecorderIn.RecState) = it.recorderState
}
