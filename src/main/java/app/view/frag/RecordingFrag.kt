/*
 * Renders the recording screen from AppState and feeds the moderator's camera or screen video into
 * a VideoPlayer. onBind must run before any drawAppState call, because it fills the lateinit
 * views, wires buttons that emit ServiceIn events and registers a camera listener that hands track
 * data to the player. drawAppState then picks a RecordingViewMode and shows the matching name,
 * title, avatar or video layout. onStart connects the VideoView surface to the player, and onStop
 * undoes this, also dropping the camera listener and the avatar cache.
 */
package app.view.frag

import android.annotation.SuppressLint
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import app.AndroidApp
import app.AppState
import app.MachineState
import app.R
import app.RecordingViewMode
import app.ServiceIn
import app.driver.rec.User
import app.driver.rec.VideoListener
import app.inperson
import app.recordingId
import app.recordingViewMode
import app.isModerated
import app.isSuspicious
import app.view.components.BoundFragment
import app.view.components.InstructionsView
import app.view.components.VideoPlayer
import app.view.components.VideoView
import app.view.components.setDelayOnClickListener
import app.view.components.setGone
import app.view.components.setVisible
import com.google.android.material.bottomsheet.BottomSheetBehavior
import io.lookback.froop.FStream
import io.lookback.froop.Subscription
import lb.lobster.LobsterTrackData
import lb.lobster.LobsterVideoError

class RecordingFrag: BoundFragment(), VideoPlayer.Callback {
    val player = VideoPlayer("camera")
    /**
     * Moderator whose avatar was last loaded. drawAppState compares it with the current moderator
     * to skip reloading. It is reset to null outside Recording and in onStop, so the next draw
     * loads the image again.
     */
    var drawnUser: User? = null

    var showBrowserUI: Boolean? = true
    /**
     * Cached from config on each draw so the start button's click handler can read the latest URL.
     */
    var landingPageUrl: String? = null
    var recordingId: String = ""

    lateinit var name: TextView
    lateinit var icon: AppCompatImageView
    lateinit var title: TextView
    lateinit var message: TextView
    lateinit var avatar: ImageView
    lateinit var videoContainer: View
    lateinit var videoCorners: CardView
    lateinit var pauseButt: View
    lateinit var instructionsButt: Button
    lateinit var startButt: Button
    lateinit var video: VideoView

    lateinit var bottomSb: BottomSheetBehavior<View>
    lateinit var instructions: InstructionsView

    lateinit var instclose: ImageButton

    lateinit var sub: Subscription

    /**
     * Factor from dp to pixels. At density 2.0, the 16dp margins below become 32 px.
     */
    val density = AndroidApp.appContext.resources.displayMetrics.density
    override val viewId = R.layout.fragment_recording

    /**
     * Stays null until the user opens or closes the instructions sheet. onBind reads it to restore
     * the sheet after the view is rebuilt, and only true expands it.
     */
    var expandedInstr: Boolean? = null

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun drawAppState(state: AppState) {
        // Clearing the cache here makes the avatar load again when a new recording starts.
        if (state.state != MachineState.Recording) {
            drawnUser = null
        }

        val recState = state.recorderState

        val user = recState?.moderator

        fun drawAvatar() {
            // The lambda supplies the fallback account icon for when the moderator has no avatar.
            loadImage(user?.userInfo?.avatar, avatar) {
                avatar.context.resources.getDrawable(R.drawable.ic_account_circle_black_24dp, null)
            }

            drawnUser = user
        }

        // A moderator screen share always forces the video layout, whatever mode is stored.
        val recordingMode = if (state.isModShare) RecordingViewMode.MODERATOR_VIDEO else state.recordingViewMode
        val recordingId = state.recordingId
        instructions.recordingId = recordingId ?: ""
        val participantInstructions = state.config?.participantMessages?.instructions


        // The name shows only in a remote, moderated session with a known moderator, and not while
        // reconnecting.
        name.setVisible(
            state.inperson.not() && state.isModerated && state.recorderState?.moderator != null && recordingMode != RecordingViewMode.MODERATOR_RECONNECT
        )

        name.text = state.moderatorName

        // An empty title or message hides its view, so modes mapped to "" show neither.
        val titleText = when (recordingMode) {
            RecordingViewMode.MODERATOR_RECONNECT -> "${getString(R.string.reconnectingTitle)}\n${
                state.moderatorName
            }"
            RecordingViewMode.SELF_TEST -> getString(R.string.shareWithMod)
            RecordingViewMode.IN_PERSON -> getString(R.string.shareWithMod)
            else -> ""
        }

        val msgText = when (recordingMode) {
            RecordingViewMode.MODERATOR_RECONNECT -> getString(R.string.reconnectingMsg)
            RecordingViewMode.SELF_TEST -> getString(R.string.selfTestDesc)
            else -> ""
        }


        icon.setVisible(recordingMode == RecordingViewMode.SELF_TEST || recordingMode == RecordingViewMode.IN_PERSON)

        title.setVisible(titleText.isNotEmpty())
        title.text = titleText

        message.setVisible(msgText.isNotEmpty())
        message.text = msgText

        avatar.setVisible(recordingMode == RecordingViewMode.MODERATOR_AVATAR)
        // If the moderator is null on both sides, nothing is loaded.
        if (drawnUser != user) drawAvatar()

        videoContainer.setVisible(recordingMode == RecordingViewMode.MODERATOR_VIDEO)

        // Screen share fills the screen edge to edge on black and plays the "screen" track.
        // Otherwise the "camera" track plays in an inset card. There, a width and height of 0 mean
        // match constraints in ConstraintLayout.
        if(state.isModShare){
            player.matchTrackId = "screen"
            val params = videoContainer.layoutParams as ConstraintLayout.LayoutParams
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            params.topMargin = 0
            params.leftMargin = 0
            params.rightMargin = 0
            params.bottomMargin = 0
            videoCorners.radius = 0f
            videoContainer.setBackgroundColor(Color.BLACK)
            videoCorners.radius = 0f
        }
        else {
            player.matchTrackId = "camera"
            val params = videoContainer.layoutParams as ConstraintLayout.LayoutParams
            params.width = 0
            params.height = 0
            params.topMargin = (8 * density).toInt()
            params.leftMargin = (16 * density).toInt()
            params.rightMargin = (16 * density).toInt()
            params.bottomMargin = (16 * density).toInt()
            videoCorners.radius = 16 * density
            videoContainer.setBackgroundColor(Color.TRANSPARENT)
        }

        // The click handler disables the button at once. It is enabled again only by a redraw
        // during Recording.
        pauseButt.isEnabled = (state.state == MachineState.Recording)

        instructionsButt.setGone(participantInstructions == null)

        landingPageUrl = state.config?.landingPage?.url
        showBrowserUI = state.config?.showBrowserUI
        this.recordingId = state.recordingId ?: ""

        val style = state.config?.participantMessages?.styles ?: ""
        // The mask drops the alpha byte: 0xFFFFFFFF and 0xFFFFFF gives 0xFFFFFF, plain white as
        // RGB.
        instructions.load(style, participantInstructions ?: "", Color.WHITE.and(0xFFFFFF))

        warningBox.setGone(state.isSuspicious.not())
        warningText.text = state.recorderState?.suspicious ?: ""
    }

    lateinit var warningBox: View
    lateinit var warningText: TextView

    @SuppressLint("ClickableViewAccessibility")
    override fun onBind(state: FStream<AppState>) {
        name = requireView().findViewById(R.id.name)
        icon = requireView().findViewById(R.id.icon)
        title = requireView().findViewById(R.id.title)
        message = requireView().findViewById(R.id.message)

        avatar = requireView().findViewById(R.id.avatar)

        videoContainer = requireView().findViewById(R.id.video_container)
        videoCorners = requireView().findViewById(R.id.video_corners)
        video = requireView().findViewById(R.id.video)


        warningBox = requireView().findViewById(R.id.warning_container)
        warningText = requireView().findViewById(R.id.warning_text)

        // Hidden until the first drawAppState decides from isSuspicious.
        warningBox.setGone(true)

        // swallow all touches on the video area
        videoContainer.setOnTouchListener { v, ev ->
            true
        }

        pauseButt = requireView().findViewById(R.id.pause_button)
        pauseButt.setDelayOnClickListener {
            it.isEnabled = false
            emitEvent(ServiceIn.SetPaused(true))
        }

        instructionsButt = requireView().findViewById(R.id.instructions_button)
        instructionsButt.setDelayOnClickListener {
            bottomSb.state = BottomSheetBehavior.STATE_EXPANDED
            expandedInstr = true
        }

        startButt = requireView().findViewById(R.id.start_button)
        // A Google Play landing URL opens through playStore and skips ShowBrowser. Otherwise the
        // browser is requested. The button is disabled first to block repeat taps.
        startButt.setDelayOnClickListener {
            it.isEnabled = false
            val uri = landingPageUrl?.let { url -> Uri.parse(url) }
            if(uri != null && uri.isGooglePlay) {
                uri.playStore()
                return@setDelayOnClickListener
            }
            emitEvent(ServiceIn.ShowBrowser)
        }

        player.callback = this

        // Each track the service delivers goes to the player's queue, and the player's error
        // result is passed back to the caller. onStop sends null to detach it.
        emitEvent(ServiceIn.SetCameraListener(object : VideoListener {
            override fun receive(trackData: LobsterTrackData): LobsterVideoError {
                return player.queueTrackData(trackData)
            }
        }))

        // The bottom sheet lives in a child fragment. The !! throws if that fragment is not in the
        // layout.
        var bottomSheet =
            childFragmentManager.findFragmentById(R.id.bottom_sheet)!!.requireView()
        bottomSb = BottomSheetBehavior.from(bottomSheet)

        bottomSb.state = if (expandedInstr == true) BottomSheetBehavior.STATE_EXPANDED else BottomSheetBehavior.STATE_HIDDEN
        instructions = bottomSheet.findViewById(R.id.instructions)
        instclose = bottomSheet.findViewById(R.id.instructions_close)
        instclose.setOnClickListener {
            bottomSb.state = BottomSheetBehavior.STATE_HIDDEN
            expandedInstr = false
        }
    }

    /**
     * Fits the video inside the container while keeping its aspect ratio. For a 1000x1000
     * container and a 1280x720 frame, the scales are 0.78 and 1.39, so width binds: 1000 wide and
     * 720/1280*1000 = 562 high.
     */
    override fun onOutputResize(width: Int, height: Int) {
        val videoParams = video.layoutParams

        val outerWidth = videoContainer.measuredWidth
        val outerHeight = videoContainer.measuredHeight

        val widthScale = outerWidth / width.toFloat()
        val heightScale = outerHeight / height.toFloat()

        if (widthScale < heightScale) {
            // width is binding
            videoParams.width = outerWidth
            videoParams.height = (height.toFloat() / width.toFloat() * outerWidth).toInt()
        } else {
            // height is binding
            videoParams.width = (width.toFloat() / height.toFloat() * outerHeight).toInt()
            videoParams.height = outerHeight
        }

        video.layoutParams = videoParams

        // The rounded card takes the same size, so its corners clip the video itself rather than
        // the empty container.
        val cornersParams = videoCorners.layoutParams
        cornersParams.width = videoParams.width
        cornersParams.height = videoParams.height
    }

    override fun onStart() {
        super.onStart()

        // Each new surface from the VideoView becomes the player's output. The subscription lasts
        // until onStop.
        sub = video.stream.subscribe { surface ->
            player.output = surface
        }
    }

    override fun onStop() {
        super.onStop()

        // This ends the surface subscription opened in onStart. Clearing drawnUser forces the
        // avatar to reload on return.
        sub.unsubscribe()
        drawnUser = null
        emitEvent(ServiceIn.SetCameraListener(null))
    }
}
