package app.model

import app.StateUpdate
import app.driver.ApiDriverResult

/**
 * Only the config is kept from the recruit init result.
 */
object ConfigRecruitUpdate : (ApiDriverResult.InitRecruitResult) -> StateUpdate {
    override fun invoke(it: ApiDriverResult.InitRecruitResult) = StateUpdate.ConfigUpdate(it.config)
}
