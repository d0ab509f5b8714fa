/*
 * Screen for choosing audio output. Its two buttons send Back or Ok moves for the Headphones
 * machine state. drawAppState then rewrites the texts to match the current audio route. The views
 * are looked up once in onBind and reused on every redraw, so onBind must run before drawAppState.
 */
package app.view.frag

import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import app.AppState
import app.Direction
import app.MachineState
import app.R
import app.ServiceIn
import app.driver.AudioRoute
import app.view.components.BoundFragment
import app.view.components.setDelayOnClickListener
import io.lookback.froop.FStream

open class HeadphonesFrag : BoundFragment() {
    override val viewId = R.layout.headphones_frag

    /**
     * Public lateinit views, filled in onBind; touching them before binding throws.
     */
    lateinit var back: ImageButton
    lateinit var next: Button
    lateinit var headline: TextView
    lateinit var body: TextView

    override fun onBind(state: FStream<AppState>) {
        back = requireView().findViewById(R.id.button_back)!!
        back.setDelayOnClickListener { emitEvent(ServiceIn.Move(MachineState.Headphones, Direction.Back)) }
        next = requireView().findViewById(R.id.button_next)!!
        next.setDelayOnClickListener { emitEvent(ServiceIn.Move(MachineState.Headphones, Direction.Ok)) }

        headline = requireView().findViewById(R.id.t_inter)!!
        // The fields and view ids are crossed as they stand: the headline field uses t_inter and
        // the body field uses the headline id.
        body = requireView().findViewById(R.id.headline)!!
    }

    override fun drawAppState(state: AppState) {
        when {
            // Wired and Bluetooth routes share the wired headline and differ only in body text.
            // Every branch sets the same continue label on the next button.
            state.audioRoute == AudioRoute.Wired -> {
                headline.text = i18n(R.string.no_headphones_headline_wired)
                body.text = i18n(R.string.no_headphones_text_wired)
                next.text = i18n(R.string.continue_recording)
            }
            state.audioRoute == AudioRoute.Bluetooth -> {
                headline.text = i18n(R.string.no_headphones_headline_wired)
                body.text = i18n(R.string.no_headphones_text_bluetooth)
                next.text = i18n(R.string.continue_recording)
            }
            else -> {
                headline.text = i18n(R.string.no_headphones_headline)
                body.text = i18n(R.string.no_headphones_text)
                next.text = i18n(R.string.continue_recording)
            }
        }
    }
}
