/*
 * Enumerates supported locale identifiers; @Keep preserves the constant names from shrinking.
 */
package app

import androidx.annotation.Keep

@Keep
enum class ParticipateLocale {
  en_US,
  pt_BR,
  es_ES,
  fr_FR,
  sv_SE,
  de_DE,
  cs_CZ,
  nl_NL
}
