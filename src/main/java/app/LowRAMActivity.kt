/*
 * Shows a low-memory notice screen with a link that opens a help article in WebViewActivity and a
 * button that simply closes the screen.
 */
package app

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import app.view.components.setDelayOnClickListener

class LowRAMActivity: Activity() {
    override fun attachBaseContext(newBase: Context?) {
        // Wraps the incoming context with the stored app language; a null base is passed through
        // as is.
        super.attachBaseContext(if (newBase != null) LocaleHelper.applyLanguage(newBase) ?: newBase else newBase)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.screen_lowram)

        findViewById<TextView>(R.id.lowram_desc_more_info_tv).setDelayOnClickListener { _: View ->
            startActivity(Intent(this, WebViewActivity::class.java).apply {
                // The help address is passed as the WEB_URL string extra.
                putExtra("WEB_URL", "https://help.example/en/articles/506149")
            })
        }

        findViewById<Button>(R.id.cta).setDelayOnClickListener { _: View ->
            finish()
        }
    }
}
