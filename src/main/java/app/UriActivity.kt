/*
 * Reads a participate token from the launching link. For a readable link it emits the token once
 * as ServiceIn.Token, opens MainActivity in a new task and closes itself. For an unreadable link
 * it closes and emits nothing.
 */
package app

import android.content.Intent
import io.lookback.froop.FStream

/** Handles participate links: passes the token on and redirects to the MainActivity. */
class UriActivity : BoundActivity() {
	override fun run(state: FStream<AppState>): FStream<ServiceIn> {
		setContentView(R.layout.activity_uri)

		val token = intentToToken(intent)

		// FStream.never() is returned here so the caller gets no input from an unreadable link.
		if (token == null) {
			finish()
			return FStream.never()
		}

		onMain {
			val myIntent = Intent(this@UriActivity, MainActivity::class.java)
			myIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_TASK_ON_HOME
			startActivity(myIntent)
			finish()
		}

		return FStream.of(ServiceIn.Token(token))
	}
}
