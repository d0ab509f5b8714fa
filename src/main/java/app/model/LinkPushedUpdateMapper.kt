/*
 * Wraps the url of a LinkPushed event in StateUpdate.SetLinkPushed, nothing else.
 */
package app.model

import app.StateUpdate
import app.driver.rec.RecorderIn

internal object LinkPushedUpdateMapper : Function1<RecorderIn.LinkPushed, StateUpdate> {
    override fun invoke(it: RecorderIn.LinkPushed) = StateUpdate.SetLinkPushed(it.url)
}
