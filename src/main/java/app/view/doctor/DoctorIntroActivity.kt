/*
 * Shows the doctor introduction screen and starts DoctorActivity when the start button is pressed,
 * running in the app's chosen language.
 */
package app.view.doctor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import app.LocaleHelper
import app.R

class DoctorIntroActivity : Activity() {
  lateinit var startButton: Button

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setContentView(R.layout.activity_doctor_intro)
    startButton = findViewById<Button>(R.id.start_doctor_session).apply {
      setOnClickListener {
        startActivity(Intent(this@DoctorIntroActivity, DoctorActivity::class.java))
      }
    }
  }

  override fun attachBaseContext(newBase: Context?) {
    // A null base context passes through unchanged; otherwise LocaleHelper's result replaces it.
    super.attachBaseContext(newBase?.let { LocaleHelper.applyLanguage(it) } ?: newBase)
  }
}
