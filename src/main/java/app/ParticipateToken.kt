/*
 * Parses participate or recruit links into a ParticipateToken, whose server settings come from a
 * ConfParticipate that defaults to a placeholder. Each flag and the iid take an override argument
 * when one is given, otherwise they are read from the URL.
 */
package app

import android.net.Uri

var DORMAMMU_OVERRIDE: String? = null

val CONF_PLACEHOLDER = ConfParticipate(
  "production",
  "failed-live-host",
  "failed-graph-host",
  "failed-recline-host",
  HostPort("syslog.example", "6514")
)

/**
 * Group 1 is the subdomain, group 2 the rest of the host, and group 3 the first path segment
 * before any ? or /.
 */
private val RE_PARTICIPATE_TOKEN = Regex("https?://(participate|recruit)\\.([^/]+)/([^?/]+)")
fun participateTokenOf(
  url: Uri,
  liveOverride: Boolean? = null,
  inpersonOverride: Boolean? = null,
  previewOverride: Boolean? = null,
  iidOverride: String? = null,
  universalLink: Boolean = false
): ParticipateToken? {
  val urlS = url.toString()
  return RE_PARTICIPATE_TOKEN.find(urlS, 0)?.let {
    val recruit = it.groups[1]?.value == "recruit"
    val publicDomain = it.groups[2]?.value ?: return null
    val token = it.groups[3]?.value ?: return null
    ParticipateToken(
      publicDomain,
      token,
      liveOverride ?: (urlS.contains("?live") || urlS.contains("&live")),
      inpersonOverride ?: (urlS.contains("?inperson") || urlS.contains("&inperson")),
      previewOverride ?: (urlS.contains("?preview") || urlS.contains("&preview")),
      iidOverride ?: url.getQueryParameter("iid"),
      universalLink,
      recruit
    )
  }
}

data class ParticipateToken(
  val publicDomain: String,
  val token: String,
  val live: Boolean,
  val inperson: Boolean,
  val preview: Boolean,
  val iid: String?,
  val universalLink: Boolean,
  val recruit: Boolean,
  val dormammuOverride: String? = DORMAMMU_OVERRIDE,
  val confParticipate: ConfParticipate = CONF_PLACEHOLDER
) {
  val env: String
    get() = confParticipate.env

  val graph: String
    get() = confParticipate.graph

  val liveServer: String
    get() = confParticipate.live

  val syslog: HostPort
    get() = confParticipate.syslog

  val livePort: Int
    get() = 443

  /**
   * True while the default placeholder configuration is still in use.
   */
  val isConfPlaceholder: Boolean
    get() = confParticipate == CONF_PLACEHOLDER
}
