package app.model

import app.StateUpdate
import app.driver.ApiDriverResult
import app.lib.initLogger

object ConfParticipateTokenUpdate : (ApiDriverResult.ConfParticipateResult) -> StateUpdate {
    override fun invoke(it: ApiDriverResult.ConfParticipateResult): StateUpdate {
        // Logging setup runs as a side effect on every call, before the state update is returned.
        initLogger(it.token.syslog, it.token.env, "android")
        return StateUpdate.ParticipateTokenUpdate(it.token)
    }
}
