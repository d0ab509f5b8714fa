/*
 * Shows why a session failed. drawAppState checks the failure's cause. Specific cause codes get
 * fixed localized header or message text with the details area hidden. Other failures show the
 * failure message and the cause's message in a scrollable details area. The views are bound in
 * onBind, where the button emits an Ok Move from Failed.
 */
package app.view.frag

import android.widget.Button
import android.widget.TextView
import android.view.View
import app.AppState
import app.Direction
import app.MachineState
import app.R
import app.ServiceIn
import app.lib.Cause
import app.view.components.BoundFragment
import app.view.components.setDelayOnClickListener
import app.view.components.setGone
import io.lookback.froop.FStream
import java.util.Locale

open class FailedFrag: BoundFragment() {

    override val viewId = R.layout.view_failed

    private lateinit var header: TextView

    private lateinit var message: TextView
    private lateinit var details : TextView
    private lateinit var detailsScroller : View

    /**
     * Checks the text for platform words, with the pairs tested first. "Use Chrome on Android"
     * gives android_chrome. Text naming ios, android and chrome gives ios_chrome, since that pair
     * is checked first. Text naming none of them gives the other header.
     */
    private fun headerTextForMessage(message: String): String {
        val md = message.lowercase(Locale.getDefault())
        val ios = md.contains("ios")
        val android = md.contains("android")
        val chrome = md.contains("chrome")

        return when {
            ios && chrome  -> i18n(R.string.view_failed_header_ios_chrome)
            android && chrome -> i18n(R.string.view_failed_header_android_chrome)
            android && ios -> i18n(R.string.view_failed_header_android_ios)
            chrome -> i18n(R.string.view_failed_header_chrome)
            android -> i18n(R.string.view_failed_header_android)
            ios -> i18n(R.string.view_failed_header_ios)
            else -> i18n(R.string.view_failed_header_other)
        }
    }

    override fun drawAppState(state: AppState) {
        val failure = state.failure
        val cause = failure?.cause


        // Lets each branch set the message and leave in one step with return useMd(...).
        fun useMd(md : String) {
            message.text = md
        }

        // Only a Cause with a non-null code can reach the special cases; unmatched codes fall
        // through to the generic display.
        if(cause is Cause && cause.code != null) {
            when {
                cause.code == "UnknownParticipateToken" ||
                cause.code == "TeamUnableToReceiveRecordings" -> {
                    detailsScroller.setGone(true)
                    // The header is left unchanged in this case.
                    return useMd(i18n(R.string.view_failed_link_expired))
                }
                cause.code == "RoundUnableToReceiveRecordings" -> {
                    detailsScroller.setGone(true)
                    header.text = i18n(R.string.round_done_header)
                    return useMd(i18n(R.string.round_done_message))
                }
                cause.code == "WrongRecorderType" -> {
                    // A null cause message becomes "", which maps to the other header.
                    header.text = headerTextForMessage(cause.message?.lowercase(Locale.getDefault()) ?: "")
                    message.text = i18n(R.string.view_failed_browser_notice)
                    detailsScroller.setGone(true)
                    return
                }
            }
        }

        message.text = failure?.message ?: "Wot?!"

        // The scroller is hidden only when a cause exists with a null message. With no cause, md
        // is "", so the scroller shows empty text. setGone(false) also restores a scroller that an
        // earlier special case hid.
        val md = if (cause != null) cause.message else ""
        detailsScroller.setGone(md == null)
        details.text = md
    }

    override fun onBind(state: FStream<AppState>) {

        header   = requireView().findViewById(R.id.header)
        message  = requireView().findViewById(R.id.message)
        details  = requireView().findViewById(R.id.details)
        detailsScroller  = requireView().findViewById(R.id.details_scroller)

        val bye = requireView().findViewById<Button>(R.id.next)
        bye.setDelayOnClickListener {
            emitEvent(ServiceIn.Move(MachineState.Failed, Direction.Ok))
        }

    }
}
