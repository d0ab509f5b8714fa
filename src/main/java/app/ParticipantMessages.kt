/*
 * Holds optional participant-facing texts and styles, each of which may be null.
 */
package app

import androidx.annotation.Keep

@Keep
data class ParticipantMessages(
  val landingPageMessage: String?,
  val instructions: String?,
  val finalMessage: String?,
  val styles: String?
)
