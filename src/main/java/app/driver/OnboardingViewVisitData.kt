/*
 * Holds the date, name and locale strings of one onboarding view visit.
 */
package app.driver

data class OnboardingViewVisitData(val date: String, val name: String, val locale: String)
