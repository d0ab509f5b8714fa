/*
 * Reports each onboarding-view visit message as a tracked analytics event carrying a timestamp,
 * the view and the locale.
 */
package app.driver

import app.lib.track
import app.lib.wellKnown
import io.lookback.froop.FSink
import io.lookback.froop.FStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun AnalyticsDriver(out: FStream<AnalyticsDriverOut>): FStream<AnalyticsDriverIn> {
    val sink = FSink<AnalyticsDriverIn>()

    // A new formatter is made per message because SimpleDateFormat is not thread-safe. The time
    // uses the device's default zone.
    out.narrow<AnalyticsDriverOut.OnboardingViewVisit>().subscribe { msg ->
        val now =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", Locale.US).format(Date())
        track(
            "Onboarding View Reached",
            wellKnown(),
            OnboardingViewVisitData(now, msg.view, msg.locale)
        )
    }

    return sink.stream()
}
