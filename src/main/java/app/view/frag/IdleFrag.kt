/*
 * Idle screen: it shows the app version string and opens the help screen from a button.
 */
package app.view.frag

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.AppState
import app.R
import app.lib.AppVersion
import app.view.components.BoundFragment
import app.view.doctor.HelpActivity
import io.lookback.froop.FStream

open class IdleFrag : BoundFragment() {
    override val viewId = R.layout.idle_frag

    lateinit var version: TextView

    override fun onBind(state: FStream<AppState>) {
        version = requireView().findViewById(R.id.bottom_version)!!

        requireView().findViewById<Button>(R.id.start_help).setOnClickListener { openHelp(it) }
    }

    override fun drawAppState(state: AppState) {
        // The text does not depend on the state, so every redraw writes the same constant.
        version.text = AppVersion
    }

    private fun openHelp(v: View) {
        // The Intent is built from the activity property, which may be null, but it is started
        // through requireActivity().
        val helpIntent = Intent(activity, HelpActivity::class.java)
        requireActivity().startActivity(helpIntent)
    }
}
