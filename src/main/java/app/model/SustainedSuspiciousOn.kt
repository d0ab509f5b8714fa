/*
 * Returns true only for fired timers whose name is SustainedSuspicious.
 */
package app.model

import app.driver.TimeoutIn

object SustainedSuspiciousOn : (TimeoutIn.FiredTimer) -> Boolean {
  override fun invoke(it: TimeoutIn.FiredTimer) = it.timer == "SustainedSuspicious"
}
