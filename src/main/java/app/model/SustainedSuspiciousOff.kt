/*
 * Returns true when sustained-suspicious is still set but the state is no longer suspicious.
 */
package app.model

import app.AppState
import app.isSuspicious

object SustainedSuspiciousOff : (AppState) -> Boolean {
  override fun invoke(it: AppState) =
    it.sustainedSuspicious && !it.isSuspicious
}
