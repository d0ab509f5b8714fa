/*
 * Shows an upgrade prompt whose yes button opens the app's store listing through an ACTION_VIEW
 * intent, handled by whichever installed app can view that URL.
 */
package app.view.frag

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.fragment.app.Fragment
import app.R

class UpgradeAppFrag : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.frag_upgrade_app, container, false)
        view.findViewById<Button>(R.id.upgrade_app_yes_button).setOnClickListener { onUpgradeClick() }
        return view
    }

    /**
     * startActivity throws ActivityNotFoundException when no installed app can handle the intent.
     */
    private fun onUpgradeClick() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.app"))
        startActivity(intent)
    }
}
