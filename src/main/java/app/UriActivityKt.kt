/*
 * Extracts a participate token from an intent's data URI. It accepts two link shapes and returns
 * null for anything else.
 */
@file:JvmName("UriActivityKt")

package app

import android.content.Intent
import android.net.Uri
import app.lib.parseUri

internal fun intentToToken(intent: Intent): ParticipateToken? {
	val data = intent.data ?: return null

	// The custom scheme carries its target in configurationUrl. The live, inperson and preview
	// flags default to false when absent. A missing or unparsable configurationUrl returns null.
	if (data.scheme == "lookback-am") {
		val live = data.getBooleanQueryParameter("live", false)
		val inPerson = data.getBooleanQueryParameter("inperson", false)
		val preview = data.getBooleanQueryParameter("preview", false)
		val iid = data.getQueryParameter("iid")

		val configurationUrl = data.getQueryParameter("configurationUrl")
		if (configurationUrl != null) {
			val uri = configurationUrl.parseUri()
			if (uri != null) {
				return participateTokenOf(uri, live, inPerson, preview, iid, false)
			}
		}
		return null
	}

	// Any host merely containing either word qualifies, such as a subdomain containing
	// participate.
	if (data.host?.contains("participate") == true || data.host?.contains("recruit") == true)
		return participateTokenOf(data, universalLink = true)

	return null
}
