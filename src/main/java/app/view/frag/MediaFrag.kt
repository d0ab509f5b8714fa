/*
 * Runs the media setup screen, where the user turns camera, microphone and screen capture on or
 * off and then moves back or forward. Switch changes go out as ToggleMedia events, and
 * drawAppState sets the switches back to the state's wanted values, so the state stream, not the
 * widgets, holds the real choice. drawAppState also records whether camera or mic permission is
 * denied, which the toggle handlers check before emitting anything. onStart reads preview, which
 * onBind assigns, so onBind must run first. Between onStart and onStop the preview's surfaces are
 * forwarded to the service, and the end-of-session bottom sheet is opened whenever the state asks
 * for it.
 */
package app.view.frag

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.ImageButton

import androidx.appcompat.widget.SwitchCompat

import app.AppState
import app.Direction
import app.EndDialog
import app.MachineState
import app.MediaKind
import app.MediaRequirement
import app.Permission
import app.R
import app.RecordingDecision
import app.ServiceIn
import app.onMain
import app.view.components.BoundFragment
import app.view.components.VideoView
import app.view.components.enabled
import app.view.components.setCheckedWithoutEvent
import app.view.components.setDelayOnClickListener
import app.view.components.setVisible

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import io.lookback.froop.FStream
import io.lookback.froop.Subscription

open class MediaFrag : BoundFragment() {

    override val viewId = R.layout.frag_media

    lateinit var preview: VideoView
    lateinit var previewContainer: View
    lateinit var cam: SwitchCompat
    lateinit var mic: SwitchCompat
    lateinit var scr: SwitchCompat
    lateinit var back: ImageButton
    lateinit var next: Button
    lateinit var sub: Subscription

    // dialog state below

    var camDenied = false
    /**
     * Like camDenied, this is set on every drawAppState; while it is true the mic switch opens the
     * settings dialog and is turned back off instead of emitting a toggle.
     */
    var micDenied = false
    /**
     * Non-null only while the end sheet is showing, so repeated states asking for StopResume do
     * not stack sheets; the sheet's dismiss listener clears it.
     */
    var endDialog: BottomSheetDialog? = null

    override fun onBind(state: FStream<AppState>) {
        previewContainer = requireView().findViewById(R.id.preview_container)
        // Tapping the preview flips the camera through emitCam, so the denied-permission check
        // applies here too.
        previewContainer.setOnClickListener {
            emitCam(!cam.isChecked)
        }
        preview = requireView().findViewById(R.id.preview)
        cam = requireView().findViewById(R.id.cam)
        cam.setOnCheckedChangeListener { _, isChecked -> emitCam(isChecked) }
        mic = requireView().findViewById(R.id.mic)
        mic.setOnCheckedChangeListener { _, isChecked ->
            if (micDenied) {
                showPermDialog(R.string.dialog_title_no_mic, R.string.dialog_message_no_mic)
                // Turned back off because no event was sent, so the switch must not show on.
                mic.setCheckedWithoutEvent(false)
            } else {
                emitEvent(ServiceIn.ToggleMedia(MediaKind.Mic, isChecked))
            }
        }
        scr = requireView().findViewById(R.id.scr)
        scr.setOnCheckedChangeListener { _, isChecked ->
            emitEvent(ServiceIn.ToggleMedia(MediaKind.Scr, isChecked))
        }
        back = requireView().findViewById(R.id.back)
        // Both buttons send a Move tagged MachineState.Media and differ only in Direction.
        back.setDelayOnClickListener { emitEvent(ServiceIn.Move(MachineState.Media, Direction.Back)) }
        next = requireView().findViewById(R.id.next)
        next.setDelayOnClickListener { emitEvent(ServiceIn.Move(MachineState.Media, Direction.Ok)) }
    }

    override fun onStart() {
        super.onStart()
        // Each new preview surface is passed to the service until onStop ends the subscription.
        sub = preview.stream.subscribe {
            emitEvent(ServiceIn.PreviewSurface(it))
        }
    }

    override fun onStop() {
        super.onStop()
        // Tells the service no preview surface is available once the screen is stopped.
        emitEvent(ServiceIn.PreviewSurface(null))
        sub.unsubscribe()
        // The end dialog goes with the screen, unanswered; drawAppState opens it again on start.
        endDialog?.run { setOnDismissListener(null); dismiss() }
        endDialog = null
    }

    override fun drawAppState(state: AppState) {
        camDenied = state.camPermission == Permission.Denied
        micDenied = state.micPermission == Permission.Denied

        // Only values that differ are written back, so an unchanged state leaves the switches
        // untouched.
        if (state.wantCam != cam.isChecked) {
            cam.setCheckedWithoutEvent(state.wantCam)
        }
        if (state.wantMic != mic.isChecked) {
            mic.setCheckedWithoutEvent(state.wantMic)
        }
        if (state.wantScr != scr.isChecked) {
            scr.setCheckedWithoutEvent(state.wantScr)
        }

        // A missing config counts as Optional: the switch is shown and next does not need the
        // camera.
        val camReq = state.config?.cameraRequirement ?: MediaRequirement.Optional
        val camDisabled = camReq == MediaRequirement.Disabled
        val camRequired = camReq == MediaRequirement.Enabled

        cam.setVisible(!camDisabled)
        // Follows the wanted state, not the switch, so a reverted switch also hides the preview.
        preview.setVisible(state.wantCam)

        // Example: foreground allowed, mic allowed and wanted, camera off: next is enabled if the
        // requirement is Optional but disabled if it is Enabled.
        next.enabled =
            state.screenCapture.canServiceForeground &&
                state.micPermission.isAllowed &&
                state.wantMic &&
                (state.wantCam || !camRequired)

        if (state.endDialog == EndDialog.StopResume && endDialog == null) {
            showEndDialog()
        }
    }

    private fun emitCam(isChecked: Boolean) {
        if (camDenied) {
            showPermDialog(R.string.dialog_title_no_cam, R.string.dialog_message_no_cam)
            cam.setCheckedWithoutEvent(false)
            return
        }

        emitEvent(ServiceIn.ToggleMedia(MediaKind.Cam, isChecked))
    }

    /**
     * The positive button opens this app's system details page, where the user can grant the
     * denied permission.
     */
    private fun showPermDialog(titleRes: Int, subtitleRes: Int) {
        val builder = MaterialAlertDialogBuilder(requireContext())
        builder.setTitle(titleRes)
        builder.setMessage(subtitleRes)
        builder.setPositiveButton(R.string.dialog_confirm_go_to_settings) { _, _ ->
            val intent = Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", requireContext().packageName, null)
            )
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Dismissing an earlier sheet runs its dismiss listener, which reports EndDialog.None unless
     * one of its buttons was used.
     */
    fun showEndDialog() {
        endDialog?.let {
            it.dismiss()
            endDialog = null
        }
        val endDialog = BottomSheetDialog(requireContext())
        // Set by either button so the dismiss listener does not send a second ShowEndDialog after
        // the button's own event.
        var didAction = false
        endDialog.setContentView(R.layout.dialog_end)
        val cancel = endDialog.findViewById<Button>(R.id.cancel)!!
        cancel.setDelayOnClickListener {
            didAction = true
            emitEvent(ServiceIn.ShowEndDialog(EndDialog.None)) {
                // The sheet closes only in the callback handed to emitEvent, moved to the main
                // thread by onMain.
                onMain { endDialog.dismiss() }
            }
        }
        val confirmButton = endDialog.findViewById<Button>(R.id.confirm)!!
        confirmButton.setDelayOnClickListener {
            didAction = true
            emitEvent(ServiceIn.Decision(RecordingDecision.Upload)) {
                onMain { endDialog.dismiss() }
            }
        }
        endDialog.setOnDismissListener {
            // Runs for every way the sheet closes; if no button was used, the service is told the
            // dialog is gone.
            this.endDialog = null
            if (!didAction) emitEvent(ServiceIn.ShowEndDialog(EndDialog.None))
        }
        endDialog.show()
        this.endDialog = endDialog
    }
}
