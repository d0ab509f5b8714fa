/*
 * Requests to the analytics driver: a visited onboarding view with its locale.
 */
package app.driver

sealed class AnalyticsDriverOut {
    data class OnboardingViewVisit(val view: String, val locale: String) : AnalyticsDriverOut()
}
