/*
 * Wraps each AppIn.WebViewUpdate, unchanged, inside a new StateUpdate.WebViewUpdate.
 */
package app.model

import app.AppIn
import app.StateUpdate

object ModelWebViewUpdate : (AppIn.WebViewUpdate) -> StateUpdate.WebViewUpdate {
    override fun invoke(update: AppIn.WebViewUpdate) = StateUpdate.WebViewUpdate(update)
}
