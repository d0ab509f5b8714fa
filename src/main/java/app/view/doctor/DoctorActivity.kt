/*
 * Runs a network speed test through Lobster against a fixed live endpoint and shows upload,
 * download and delay as three bars, then a graded verdict that can be shared as text. onCreate
 * finds the views, starts Lobster and arms a 10-second no-connection timer. connected() cancels
 * that timer and asks for a bandwidth test, whose bwTestResults updates refresh the bars until one
 * marked ended calls done(). wasStopped and the timer are shared by done(), onDestroy and
 * markStopped, so the test finishes at most once, whether a result, a disconnect or leaving the
 * screen comes first.
 */
package app.view.doctor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import app.LocaleHelper
import app.R
import app.onMain
import java.util.Timer
import java.util.TimerTask
import lb.lobster.Lobster
import lb.lobster.LobsterMode
import lb.lobster.LobsterTrackData
import lb.lobster.LobsterVideoError

class DoctorActivity: Activity(), Lobster.Callbacks {
  lateinit var lobster: Lobster

  /**
   * Read and written only inside markStopped under the activity's lock; once true, done() and
   * onDestroy do no further work.
   */
  var wasStopped = false
  /**
   * A cancelled Timer cannot schedule again, so each test run needs a fresh activity, which is
   * what the test-again button creates.
   */
  val timeout = Timer()

  lateinit var txBar: DoctorBarView
  lateinit var rxBar: DoctorBarView
  lateinit var delayBar: DoctorBarView

  lateinit var statusLabel: TextView
  lateinit var resultEmoji: TextView
  lateinit var spinner: ProgressBar

  lateinit var testAgainButton: Button
  lateinit var shareLabel: TextView
  lateinit var shareButton: Button

  override fun attachBaseContext(newBase: Context?) {
    super.attachBaseContext(newBase?.let { LocaleHelper.applyLanguage(it) } ?: newBase)
  }

  /**
   * Only the first call gets past markStopped, so a disconnect arriving after an ended result
   * leaves the final verdict on screen. The UI changes and lobster.stop() go through onMain, so
   * callers need not be on the main thread.
   */
  fun done(finalStatus: String, finalEmoji: String) {
    if (!markStopped()) return
    onMain {
      statusLabel.text = finalStatus
      resultEmoji.text = finalEmoji

      spinner.visibility = View.INVISIBLE
      resultEmoji.visibility = View.VISIBLE

      testAgainButton.visibility = View.VISIBLE
      shareLabel.visibility = View.VISIBLE
      shareButton.visibility = View.VISIBLE

      txBar.done()
      rxBar.done()
      delayBar.done()
      lobster.stop()
    }
  }

  /**
   * A when takes the first branch that matches, so shared endpoints go to the lower branch:
   * exactly 1E6 is unacceptable and exactly 4E6 is acceptable. 3E6 lands in acceptable, and 1 or
   * less counts as unknown.
   */
  fun goodnessForBandwidth(value: Float): DoctorBarView.Goodness =
      when (value) {
        in Float.NEGATIVE_INFINITY..1F -> // nothing downloaded
            DoctorBarView.Goodness.unknown
        in 1F..1E6F -> // less than 1 Mbps
            DoctorBarView.Goodness.unacceptable
        in 1E6F..4E6F -> // less than 4 Mbps
            DoctorBarView.Goodness.acceptable
        in 4E6F..1E8F -> // less than 100 Mbps
            DoctorBarView.Goodness.good
        else -> // more than 100 Mbps
            DoctorBarView.Goodness.excellent
      }

  /**
   * Zero and below are unknown because the first range includes 0; 0.04 falls in 0.02..0.05 and is
   * good.
   */
  fun goodnessForMinRtt(min: Float): DoctorBarView.Goodness =
      when (min) {
        in Float.NEGATIVE_INFINITY..0F -> DoctorBarView.Goodness.unknown
        // This has to come before else, which would otherwise grade infinity as unacceptable.
        Float.POSITIVE_INFINITY -> DoctorBarView.Goodness.unknown
        in 0F..0.02F -> DoctorBarView.Goodness.excellent
        in 0.02F..0.05F -> DoctorBarView.Goodness.good
        in 0.05F..0.3F ->
            DoctorBarView.Goodness.acceptable
        else -> DoctorBarView.Goodness.unacceptable
      }

  /**
   * Same shape as goodnessForMinRtt with wider bands: up to 0.3 is good and up to 0.9 is
   * acceptable.
   */
  fun goodnessForMaxRtt(max: Float): DoctorBarView.Goodness =
      when (max) {
        in Float.NEGATIVE_INFINITY..0F -> DoctorBarView.Goodness.unknown
        Float.POSITIVE_INFINITY -> DoctorBarView.Goodness.unknown
        in 0F..0.02F -> DoctorBarView.Goodness.excellent
        in 0.02F..0.3F -> DoctorBarView.Goodness.good
        in 0.3F..0.9F ->
            DoctorBarView.Goodness.acceptable
        else -> DoctorBarView.Goodness.unacceptable
      }

  /**
   * Sorting uses the enum's declaration order, so the result is whichever of the two grades is
   * declared later in Goodness. For example, min 0.01 gives excellent and max 0.5 gives
   * acceptable, and the later-declared of those two wins.
   */
  fun goodnessForRtt(min: Float, max: Float): DoctorBarView.Goodness {
    val rMinGoodness = goodnessForMinRtt(min)
    val rMaxGoodness = goodnessForMaxRtt(max)
    val comparables = arrayOf(rMinGoodness, rMaxGoodness)
    comparables.sort()
    return comparables.last()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_doctor)
    statusLabel = findViewById(R.id.statusLabel)
    resultEmoji = findViewById(R.id.resultEmoji)
    spinner = findViewById(R.id.spinner)
    txBar = findViewById(R.id.txBar)
    rxBar = findViewById(R.id.rxBar)
    delayBar = findViewById(R.id.delayBar)

    testAgainButton = findViewById(R.id.testAgainButton)
    shareLabel = findViewById(R.id.shareLabel)
    shareButton = findViewById(R.id.shareButton)

    shareButton.setOnClickListener { share() }
    testAgainButton.setOnClickListener {
      // This instance's onDestroy then stops Lobster if the test is still running.
      startActivity(Intent(this, DoctorActivity::class.java))
      finish()
    }

    statusLabel.text = getString(R.string.speedtest_running)

    // Results and connection events come back to this activity through its Lobster.Callbacks
    // methods.
    lobster =
        Lobster(
            this,
            LobsterMode.Live(
                "live.svc.production.streaming.example",
                443,
                null,
                "none/bwtest",
                30F,
                false,
            )
        )
    lobster.start()
    // after 10 sec, display error message if we can't connect.
    timeout.schedule(
        object : TimerTask() {
          // Timer runs this on its own thread, so the label change is posted to the main thread.
          // It fires once, unless connected() or done() cancels it first.
          override fun run() {
            onMain { statusLabel.text = getString(R.string.speedtest_noconn) }
          }
        },
        10000,
    )
  }

  /** Sets the flag under the activity's lock and cancels the no-connection timer; true only the first time. */
  @Synchronized
  private fun markStopped(): Boolean {
    if (wasStopped) return false
    wasStopped = true
    // Cancelling here keeps the no-connection text from overwriting a final status that has
    // already been shown.
    timeout.cancel()
    return true
  }

  override fun onDestroy() {
    super.onDestroy()
    // Leaving while the test runs stops it: the timer and, unless done() has, lobster.
    if (markStopped()) lobster.stop()
  }

  fun share() {
    // The values are read back from the bars; the share button only appears in done(), so they are
    // the final figures.
    val upstreamValue = txBar.formattedHighValue()
    val upstreamIcon = txBar.emoji()
    val upstreamTimeline = txBar.formattedSeries()

    val downstreamValue = rxBar.formattedHighValue()
    val downstreamIcon = rxBar.emoji()
    val downstreamTimeline = rxBar.formattedSeries()

    // Delay is reported as a low-to-high range, unlike the single peak values used for send and
    // receive.
    val delayRange = "${delayBar.formattedLowValue()} to ${delayBar.formattedHighValue()}"
    val delayIcon = delayBar.emoji()
    val delayTimeline = delayBar.formattedSeries()

    val verdict = statusLabel.text
    val verdictEmoji = resultEmoji.text

    val shareText =
        """
Speed test results:
            
Send: $upstreamValue $upstreamIcon
Receive: $downstreamValue $downstreamIcon
Delay: $delayRange $delayIcon

Verdict: $verdictEmoji $verdict


(See also values over time:)
Send: $upstreamTimeline
Receive: $downstreamTimeline
Delay: $delayTimeline

    """
            .trimIndent()
    val sharingIntent = Intent(Intent.ACTION_SEND)
    sharingIntent.type = "text/plain"
    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "My speed test results from Participate")
    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareText)
    // The chooser lets the user pick any app that accepts ACTION_SEND with plain text.
    startActivity(Intent.createChooser(sharingIntent, "Share via"))
  }

  fun verdictFor(
      upstreamGoodness: DoctorBarView.Goodness,
      downstreamGoodness: DoctorBarView.Goodness,
      rttGoodness: DoctorBarView.Goodness
  ): String {
    // The checks run in order of priority. Any unacceptable or unknown grade gives trouble, then
    // any acceptable gives okay, then all excellent gives great. Anything else, such as excellent,
    // good, excellent, falls through to good.
    val verdicts = arrayOf(rttGoodness, upstreamGoodness, downstreamGoodness)
    val isUnacceptable = verdicts.contains(DoctorBarView.Goodness.unacceptable)
    val isUnknown = verdicts.contains(DoctorBarView.Goodness.unknown)
    val isAcceptable = verdicts.contains(DoctorBarView.Goodness.acceptable)
    val isAllExcellent =
        verdicts.all { verdict -> verdict == DoctorBarView.Goodness.excellent }
    if (isUnacceptable || isUnknown) return getString(R.string.speedtest_con_trouble)
    if (isAcceptable) return getString(R.string.speedtest_con_okay)
    if (isAllExcellent) return getString(R.string.speedtest_con_great)
    return getString(R.string.speedtest_con_good)
  }

  /**
   * Video frames are not used by the test; each one is simply answered with Ok.
   */
  override fun videoTrackData(data: LobsterTrackData): LobsterVideoError = LobsterVideoError.Ok

  /**
   * Cancelling the timer here does not set wasStopped, so a later done() still runs in full.
   */
  override fun connected(sessionId: String?) {
    onMain {
      statusLabel.text = getString(R.string.speedtest_running2)
      timeout.purge()
      timeout.cancel()
    }
    // This is called on the callback's own thread, not through onMain.
    lobster.bwTest(10)
  }

  override fun disconnected(code: Int, reason: String?) {
    // A null reason falls back to a fixed string, and the emoji is always the same.
    done(getString(R.string.speedtest_con_err) + " " + (reason ?: getString(R.string.won)), "🤕")
  }

  override fun vitals(json: String) {}

  override fun bwTestResults(
      rttMin: Float,
      rttMax: Float,
      upstream: Float,
      downstream: Float,
      ended: Boolean
  ) {
    // The grades are recomputed on every update, so the bars follow the latest measurement.
    onMain {
      val upstreamGoodness = goodnessForBandwidth(upstream)
      val downstreamGoodness = goodnessForBandwidth(downstream)
      val rttGoodness = goodnessForRtt(rttMin, rttMax)

      val verdicts = arrayOf(upstreamGoodness, downstreamGoodness, rttGoodness)
      // Only the emoji comes from the later-declared of the three grades; the text verdict is
      // decided separately by verdictFor.
      verdicts.sort()
      val finalVerdict = verdicts.last()

      // Both bitrate bars pass 0 and 1E7 as the second and third arguments, while the delay bar
      // passes rttMin and 0.5.
      txBar.set(upstream, 0F, 1E7F, DoctorBarView.Unit.bitrate, upstreamGoodness)
      rxBar.set(downstream, 0F, 1E7F, DoctorBarView.Unit.bitrate, downstreamGoodness)
      delayBar.set(
          rttMax,
          rttMin,
          0.5F,
          DoctorBarView.Unit.delay,
          rttGoodness,
      )

      if (ended) {
        // An update marked ended finishes the test exactly once through done().
        done(verdictFor(upstreamGoodness, downstreamGoodness, rttGoodness), finalVerdict.emoji())
      }
    }
  }

  override fun logMsg(level: Int, subsystem: String?, msg: String, data: String?) {
    // Only the message is printed; the level, subsystem and data are dropped.
    print(msg)
  }

  override fun jsonRecv(json: String) {}
}
