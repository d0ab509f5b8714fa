/*
 * Emits an onboarding-visit event with the state ident and locale name each time the machine state
 * changes while token, recording id and config are all set.
 */
package app.model

import app.AppState
import app.driver.AnalyticsDriverOut
import app.recordingId
import io.lookback.froop.FStream

fun analyticsDriverOf(state: FStream<AppState>): FStream<AnalyticsDriverOut> =
    state.filter { it.participateToken != null && it.recordingId != null && it.config != null }
        .dedupeBy { it.state }
        .map {
            val cfg = it.config!!
            AnalyticsDriverOut.OnboardingViewVisit(it.state.ident, cfg.locale!!.name)
        }
