/*
 * Builds a debug screen whose switches, buttons and dialogs edit process-wide settings held
 * outside this class: video encoder and decoder overrides, a forced camera timestamp fixup and a
 * fake low-RAM flag. All wiring happens in onCreate, where each switch gets its listener first and
 * is then set to match the current global value. Other controls open test or production links
 * through a VIEW intent, schedule a deliberate crash, close the screen, or pick an app language
 * from a bottom sheet that starts hidden and hides again after each choice.
 */
package app

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.FragmentActivity

import app.lib.LogLevel
import app.lib.log
import app.view.components.setCheckedWithoutEvent
import app.view.components.videoDecoderOverride
import app.view.components.videoDecoders
import app.view.components.videoEncoders

import com.google.android.material.bottomsheet.BottomSheetBehavior

import io.lookback.froop.Tuple2

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import lb.lobster.forceCameraTimestampFixup
import lb.lobster.videoEncoderOverride

class DebugActivity : FragmentActivity() {
  /**
   * Each pair holds a dialog label in a and the URI it opens in b; the dialog's label list is
   * built from this same array, so a tapped index maps straight back to its entry.
   */
  private val testLinks = arrayOf(
    Tuple2("[Testing] Self-test", "https://participate.testing.example/hRDP85"),
    Tuple2("[Testing] Live", "https://participate.testing.example/hRDP85?live"),
    Tuple2("[Testing] In-person", "lookback-am://record?configurationUrl=https%3A%2F%2Fparticipate.testing.example%2FhRDP85%2Fconfiguration&live=true&inperson=true")
  )

  private val prodLinks = arrayOf(
    Tuple2("[Prod] Self-test", "https://participate.example/JhKHaG"),
    Tuple2("[Prod] Live", "https://participate.example/JhKHaG?live")
  )

  /**
   * These views are looked up in onCreate, so reading any of these lateinit fields before then
   * throws UninitializedPropertyAccessException.
   */
  lateinit var blowUpButton: Button
  lateinit var encOver: SwitchCompat
  lateinit var decOver: SwitchCompat
  lateinit var timeFix: SwitchCompat
  lateinit var fakeLowRam: SwitchCompat
  lateinit var testButton: Button
  lateinit var prodButton: Button
  lateinit var dismissButton: Button

  lateinit var languageButton: Button

  private lateinit var bottomLanguageSheet: BottomSheetBehavior<View>

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setContentView(R.layout.activity_debug)

    encOver = findViewById(R.id.encoder_override)
    // Checking opens a picker listing the names from videoEncoders, and unchecking clears the
    // override at once.
    encOver.setOnCheckedChangeListener { _, isChecked ->
      if (isChecked) {
        val encoderNames = videoEncoders.encoders.map { it.name }
        // Set once an item is picked, so dismissing afterwards keeps the override
        var didSelect = false
        AlertDialog.Builder(this@DebugActivity)
          .setTitle("Choose encoder")
          .setItems(encoderNames.toTypedArray()) { _, which ->
            val encoderName = encoderNames[which]
            didSelect = true
            videoEncoderOverride = encoderName
            log(LogLevel.INFO, "Selected video encode override $encoderName")
          }
          .setOnDismissListener {
            // Picking an item also dismisses the dialog, so this runs after the item handler;
            // didSelect tells a pick apart from a cancel, and a cancel unchecks the switch and
            // leaves no override.
            if (!didSelect) {
              videoEncoderOverride = null
              encOver.setCheckedWithoutEvent(false)
            }
          }
          .show()
      } else {
        videoEncoderOverride = null
        log(LogLevel.INFO, "Unselected video encode override")
      }
    }
    // This runs after the listener is attached, so the switch shows an override that is already
    // active, for example one chosen on an earlier visit to this screen.
    encOver.setCheckedWithoutEvent(videoEncoderOverride != null)

    decOver = findViewById(R.id.decoder_override)
    // This follows the same pick-or-cancel flow as the encoder switch, applied to
    // videoDecoderOverride.
    decOver.setOnCheckedChangeListener { _, isChecked ->
      if (isChecked) {
        val decoderNames = videoDecoders.decoders.map { it.name }
        // Set once an item is picked, so dismissing afterwards keeps the override
        var didSelect = false
        AlertDialog.Builder(this@DebugActivity)
          .setTitle("Choose decoder")
          .setItems(decoderNames.toTypedArray()) { _, which ->
            val decoderName = decoderNames[which]
            didSelect = true
            videoDecoderOverride = decoderName
            log(LogLevel.INFO, "Selected video decoder override $decoderName")
          }
          .setOnDismissListener {
            if (!didSelect) {
              videoDecoderOverride = null
              decOver.setCheckedWithoutEvent(false)
            }
          }
          .show()

      } else {
        videoDecoderOverride = null
        log(LogLevel.INFO, "Unselected video decoder override")
      }
    }
    decOver.setCheckedWithoutEvent(videoDecoderOverride != null)

    timeFix = findViewById(R.id.time_fix)
    // There is no dialog here; the switch writes straight through to the global flag, and the next
    // line loads its current value.
    timeFix.setOnCheckedChangeListener { _, isChecked -> forceCameraTimestampFixup = isChecked }
    timeFix.setCheckedWithoutEvent(forceCameraTimestampFixup)

    fakeLowRam = findViewById(R.id.fake_low_ram)
    fakeLowRam.setOnCheckedChangeListener { _, isChecked -> injectFakeLowRam = isChecked }
    fakeLowRam.setCheckedWithoutEvent(injectFakeLowRam)

    blowUpButton = findViewById(R.id.blow_up)
    blowUpButton.setOnClickListener {
      // The coroutine waits 5000 ms and then throws on the main thread, while finish() below
      // closes this screen right away, so the crash comes about five seconds after leaving it.
      appScope.launch {
        delay(5000)
        onMain {
          throw Error("Don't call it a comeback. Listen to the bass go boom!")
        }
      }
      finish()
    }

    testButton = findViewById(R.id.testLinksButton)
    testButton.setOnClickListener {
      AlertDialog.Builder(this)
        .setTitle("Test links")
        .setItems(testLinks.map { it.a }.toTypedArray()) { _, which ->
          val link = testLinks[which].b
          // which is the index into testLinks, so the chosen label's URI is opened with
          // ACTION_VIEW and this screen then closes.
          startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
          finish()
        }
        .show()
    }

    prodButton = findViewById(R.id.prodLinksButton)
    prodButton.setOnClickListener {
      AlertDialog.Builder(this)
        .setTitle("Prod links")
        .setItems(prodLinks.map { it.a }.toTypedArray()) { _, which ->
          val link = prodLinks[which].b
          // This works like the test links, but indexes prodLinks.
          startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
          finish()
        }
        .show()
    }

    dismissButton = findViewById(R.id.dismissButton)
    dismissButton.setOnClickListener { finish() }

    // Language picker
    val languageSheetView = supportFragmentManager.findFragmentById(R.id.bottomLanguageSheet)!!.requireView()
    // The lookup above uses !! and requireView, so it throws if the layout has no
    // R.id.bottomLanguageSheet fragment or that fragment has no view yet. The sheet starts hidden
    // until languageButton expands it.
    bottomLanguageSheet = BottomSheetBehavior.from(languageSheetView)
      .apply { state = BottomSheetBehavior.STATE_HIDDEN }
    languageSheetView
      .apply {
        findViewById<Button>(R.id.default_language_button).setOnClickListener {
          // Passing null selects the default language, and every other button passes a
          // language_REGION code such as "en_US"; each button hides the sheet after setting the
          // language.
          LocaleHelper.setLanguage(this@DebugActivity.application, null)
          bottomLanguageSheet.state = BottomSheetBehavior.STATE_HIDDEN
        }
        findViewById<Button>(R.id.english_language_button).setOnClickListener {
          LocaleHelper.setLanguage(this@DebugActivity.application, "en_US")
          bottomLanguageSheet.state = BottomSheetBehavior.STATE_HIDDEN
        }
        findViewById<Button>(R.id.spanish_language_button).setOnClickListener {
          LocaleHelper.setLanguage(this@DebugActivity.application, "es_ES")
          bottomLanguageSheet.state = BottomSheetBehavior.STATE_HIDDEN
        }
        findViewById<Button>(R.id.french_language_button).setOnClickListener {
          LocaleHelper.setLanguage(this@DebugActivity.application, "fr_FR")
          bottomLanguageSheet.state = BottomSheetBehavior.STATE_HIDDEN
        }
        findViewById<Button>(R.id.portuguese_language_button).setOnClickListener {
          LocaleHelper.setLanguage(this@DebugActivity.application, "pt_BR")
          bottomLanguageSheet.state = BottomSheetBehavior.STATE_HIDDEN
        }
        findViewById<Button>(R.id.swedish_language_button).setOnClickListener {
          LocaleHelper.setLanguage(this@DebugActivity.application, "sv_SE")
          bottomLanguageSheet.state = BottomSheetBehavior.STATE_HIDDEN
        }
        findViewById<Button>(R.id.german_language_button).setOnClickListener {
          LocaleHelper.setLanguage(this@DebugActivity.application, "de_DE")
          bottomLanguageSheet.state = BottomSheetBehavior.STATE_HIDDEN
        }
        findViewById<Button>(R.id.czech_language_button).setOnClickListener {
          LocaleHelper.setLanguage(this@DebugActivity.application, "cs_CZ")
          bottomLanguageSheet.state = BottomSheetBehavior.STATE_HIDDEN
        }

        findViewById<Button>(R.id.dutch_language_button).setOnClickListener {
          LocaleHelper.setLanguage(this@DebugActivity.application, "nl_NL")
          bottomLanguageSheet.state = BottomSheetBehavior.STATE_HIDDEN
        }
      }

    languageButton = findViewById(R.id.languageButton)
    languageButton.setOnClickListener {
      // This is the only place that shows the sheet, which closes again once a language is picked.
      bottomLanguageSheet.state = BottomSheetBehavior.STATE_EXPANDED
    }
  }
}
