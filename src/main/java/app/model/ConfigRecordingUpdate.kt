package app.model

import app.StateUpdate
import app.driver.ApiDriverResult

/**
 * Only the config is kept from the recording init result.
 */
object ConfigRecordingUpdate : (ApiDriverResult.InitRecordingResult) -> StateUpdate {
    override fun invoke(it: ApiDriverResult.InitRecordingResult): StateUpdate {
        return StateUpdate.ConfigUpdate(it.config)
    }
}
