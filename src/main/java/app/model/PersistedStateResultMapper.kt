/*
 * Unwraps a persistence Result, returning its ReadResult field r for AppState.
 */
package app.model

import app.AppState
import app.driver.PersistIn
import app.driver.ReadResult

internal object PersistedStateResultMapper : Function1<PersistIn.Result<AppState>, ReadResult<AppState>> {
    override fun invoke(it: PersistIn.Result<AppState>) = it.r
}
