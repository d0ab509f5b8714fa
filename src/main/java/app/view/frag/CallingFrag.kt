/*
 * Shows the incoming-call screen with the caller's avatar and name. Answer and decline send the
 * call token taken from the most recently drawn state.
 */
package app.view.frag

import android.annotation.SuppressLint
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import app.AppState
import app.MachineState
import app.R
import app.ServiceIn
import app.driver.rec.User
import app.view.components.BoundFragment
import app.view.components.setDelayOnClickListener

import io.lookback.froop.FStream

class CallingFrag : BoundFragment() {

    override val viewId = R.layout.frag_calling

    /**
     * Holds the caller last drawn, so the avatar and name reload only when the caller changes. It
     * is reset when leaving Calling so that a later call redraws.
     */
    var drawnUser: User? = null
    var callToken: Int? = null

    lateinit var avatar: ImageView
    lateinit var name: TextView
    lateinit var answer: Button
    lateinit var decline: Button

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun drawAppState(state: AppState) {
        // Outside Calling nothing is drawn and callToken keeps its previous value.
        if (state.state != MachineState.Calling) {
            drawnUser = null
            return
        }

        val callingUser = state.getCallingUser()
        if (drawnUser != callingUser) {
            // Loads off the main thread; the default avatar is used when there is no URL or
            // loading fails.
            loadImage(callingUser?.userInfo?.avatar, avatar) {
                avatar.context.resources.getDrawable(R.drawable.defaultavatar2, null)
            }
            name.text = state.getCallingUserName()
            drawnUser = callingUser
        }

        callToken = state.recorderState?.callToken
    }

    override fun onBind(state: FStream<AppState>) {
        avatar = requireView().findViewById(R.id.avatar)
        name = requireView().findViewById(R.id.name)
        answer = requireView().findViewById(R.id.answer)
        answer.setDelayOnClickListener {
            emitEvent(ServiceIn.CallAnswer(callToken!!, true))
        }
        decline = requireView().findViewById(R.id.decline)
        decline.setDelayOnClickListener {
            emitEvent(ServiceIn.CallAnswer(callToken!!, false))
        }
    }
}
