/*
 * Shows a help screen with three buttons. Two of them send ACTION_VIEW intents for external help
 * articles, which any app that handles web links can open. The third opens DoctorIntroActivity
 * inside the app. The base context is swapped for LocaleHelper's language-adjusted one.
 */
package app.view.doctor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import app.LocaleHelper
import app.R

class HelpActivity : Activity() {
  lateinit var helpLiveshareButton: Button
  lateinit var helpSelftestButton: Button
  lateinit var helpDoctorButton: Button

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setContentView(R.layout.activity_help)
    helpLiveshareButton = findViewById<Button>(R.id.help_liveshare).apply {
      setOnClickListener {
        startActivity(
          Intent(
            Intent.ACTION_VIEW,
            Uri.parse("https://help.vendor.example/en/articles/3280001-participating-in-a-live-research-session-on-my-android-device")
          )
        )
      }
    }
    helpSelftestButton = findViewById<Button>(R.id.help_selftest).apply {
      setOnClickListener {
        startActivity(
          Intent(
            Intent.ACTION_VIEW,
            Uri.parse("https://help.vendor.example/en/articles/1193698-participating-in-an-unmoderated-research-session-on-my-android-device")
          )
        )
      }
    }
    helpDoctorButton = findViewById<Button>(R.id.help_doctor).apply {
      setOnClickListener {
        // This button leads into the doctor flow through its intro screen.
        startActivity(Intent(this@HelpActivity, DoctorIntroActivity::class.java))
      }
    }
  }

  override fun attachBaseContext(newBase: Context?) {
    // A null base context passes through unchanged; otherwise LocaleHelper's result replaces it.
    super.attachBaseContext(newBase?.let { LocaleHelper.applyLanguage(it) } ?: newBase)
  }
}
