package app.model

import app.driver.ApiDriverResult
import app.lib.Res

/**
 * Maps a Res to its ApiDriverResult via ifOk; ApiDriverResultFail covers the other branch.
 */
object ApiDriverResultOk : (Res<ApiDriverResult>) -> ApiDriverResult? {
    override fun invoke(it: Res<ApiDriverResult>) = it.ifOk()
}
