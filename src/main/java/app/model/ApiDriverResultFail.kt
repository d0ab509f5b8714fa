package app.model

import app.driver.ApiDriverResult
import app.lib.Failure
import app.lib.Res

/**
 * Maps a Res to its Failure via ifErr; ApiDriverResultOk covers the other branch.
 */
object ApiDriverResultFail : (Res<ApiDriverResult>) -> Failure? {
    override fun invoke(it: Res<ApiDriverResult>) = it.ifErr()
}
