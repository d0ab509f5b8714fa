/*
 * Each subclass carries one value and applies it to an AppState by returning an altered copy made
 * with state.copy, so a stream of updates can be folded into successive states. Most cases replace
 * a single field. A few derive more: sticky "ever" flags, a camera failure counter, a link
 * version, or wanted media switched off when a permission is not allowed. isSupposedToBeMainThread
 * exposes a per-update flag; UserIdUpdate also writes a top-level variable, so applying it is not
 * free of side effects.
 */
package app

import android.view.Surface

import app.driver.AudioRoute
import app.driver.CameraIn
import app.driver.SystemInfo
import app.driver.rec.RecorderState
import app.lib.Failure
import app.lib.wellKnownUserId
import app.view.components.Position

import io.lookback.froop.Tuple2

sealed class StateUpdate {

	/**
	 * Defaults to false; ParticipateTokenUpdate always returns true, and SetMainServiceEndReason
	 * returns true only for the Clean reason.
	 */
	open fun isSupposedToBeMainThread() = false

	/**
	 * Every implementation below builds its result with state.copy rather than changing the given
	 * state.
	 */
	abstract fun applyTo(state: AppState): AppState

	data class BubblePosition(val v: Position) : StateUpdate() {
		override fun applyTo(state: AppState): AppState {
			return state.copy(bubblePosition = this.v)
		}
	}

	data class MachineStateUpdate(val v: MachineState) : StateUpdate() {
		override fun applyTo(state: AppState): AppState {
			// The didEver flags are sticky, because each ORs its old value with the new condition.
			// For example, AllSet then Recording then Idle leaves didEverAllSet and didEverRecord
			// both true. Both record flags are raised by the same Recording condition here.
			return state.copy(
				state = this.v,
				didEverAllSet = state.didEverAllSet || this.v == MachineState.AllSet,
				didEverRecord = state.didEverRecord || this.v == MachineState.Recording,
				didEverRecordTransient = state.didEverRecordTransient || this.v == MachineState.Recording,
			)
		}
	}

	data class RecordingDecisionUpdate(val v: RecordingDecision) : StateUpdate() {
		override fun applyTo(state: AppState): AppState {
			return state.copy(decision = this.v)
		}
	}

	data class RecorderStateUpdate(val v: RecorderState) : StateUpdate() {
		override fun applyTo(state: AppState): AppState {
			return state.copy(recorderState = this.v)
		}
	}

	data class FailureUpdate(val v: Failure) : StateUpdate() {
		override fun applyTo(state: AppState): AppState {
			return state.copy(failure = this.v)
		}
	}

	data class ParticipateTokenUpdate(val v: ParticipateToken) : StateUpdate() {

		override fun isSupposedToBeMainThread() = true

		override fun applyTo(state: AppState): AppState {
			return state.copy(participateToken = this.v)
		}
	}

	data class UserIdUpdate(val v: String) : StateUpdate() {

		override fun applyTo(state: AppState): AppState {
			// The global is written before the copy is built, so it changes even if the returned
			// state is later discarded.
			wellKnownUserId = this.v
			return state.copy(
				userId = this.v
			)
		}
	}

	data class SetSustainedSuspicious(val v: Boolean) : StateUpdate() {
		override fun applyTo(state: AppState): AppState {
			return state.copy(sustainedSuspicious = this.v)
		}
	}

	data class DeviceRotationUpdate(val v: Int) : StateUpdate() {
		override fun applyTo(state: AppState): AppState {
			return state.copy(deviceRotation = this.v)
		}
	}

	data class AudioRouteUpdate(val v: AudioRoute) : StateUpdate() {
		override fun applyTo(state: AppState): AppState {
			return state.copy(audioRoute = this.v)
		}
	}

	data class ActivityStateUpdate(val v: AppIn.ActivityUpdate) : StateUpdate() {
		override fun applyTo(state: AppState): AppState {
			// Both fields come from one ActivityUpdate, so activity and its state always change
			// together.
			return state.copy(
				mainActivity = this.v.activity,
				mainActivityState = this.v.state,
			)
		}
	}

	data class RecorderConnectedUpdate(val v: Boolean) : StateUpdate() {
		override fun applyTo(state: AppState): AppState {
			return state.copy(recorderConnected = this.v)
		}
	}

	data class PermissionUpdate(val perms: List<Tuple2<MediaKind, Permission>>) :
		StateUpdate() {
		override fun applyTo(state: AppState): AppState {
			// First pass stores each listed permission in its field, skipping Scr, which has no
			// permission field here. If a kind appears twice in the list, its later entry wins.
			var toState = state
			for (perm in this.perms) {
				when (perm.a) {
					MediaKind.Cam -> toState = toState.copy(camPermission = perm.b)
					MediaKind.Mic -> toState = toState.copy(micPermission = perm.b)
					MediaKind.Scr -> Unit
					MediaKind.Overlay -> toState = toState.copy(overlayPermission = perm.b)
				}
			}
			// Media whose permission is not granted gets switched off
			val toGive = this.perms.filter { !it.b.isAllowed }
			// Runs after every permission field is set. A refusal clears the matching want flag,
			// but an allowed permission leaves it untouched, so permissions never turn media on.
			// For example, [(Cam, refused), (Mic, allowed)] stores both permissions and sets only
			// wantCam = false.
			for (perm in toGive) {
				when (perm.a) {
					MediaKind.Cam -> toState =
						toState.copy(wantCam = false)
					MediaKind.Mic -> toState =
						toState.copy(wantMic = false)
					MediaKind.Scr -> Unit
					MediaKind.Overlay -> toState =
						toState.copy(wantBubble = false)
				}
			}
			return toState
		}
	}

	/**
	 * A null surface is stored as is, clearing any earlier preview surface.
	 */
	data class PreviewSurfaceUpdate(val v: Surface?) : StateUpdate() {
		override fun applyTo(state: AppState): AppState {
			return state.copy(previewSurface = this.v)
		}
	}

	data class SessionNameUpdate(val v: String) : StateUpdate() {
		override fun applyTo(state: AppState): AppState {
			return state.copy(sessionName = this.v)
		}
	}

	data class SystemInfoUpdate(val v: SystemInfo) : StateUpdate() {
		override fun applyTo(state: AppState): AppState {
			return state.copy(systemInfo = this.v)
		}
	}

	data class PersistedStateUpdate(val v: PersistedState) : StateUpdate() {
		override fun applyTo(state: AppState): AppState {
			return state.copy(persistedState = this.v)
		}
	}

	data class ScreenLock(val v: Boolean) : StateUpdate() {
		override fun applyTo(state: AppState): AppState {
			return state.copy(screenLock = this.v)
		}
	}

	data class DetailsUpdate(val v: ParticipantDetails) : StateUpdate() {
		override fun applyTo(state: AppState): AppState {
			// Delegates to the current details' update with the new value instead of replacing the
			// field outright.
			return state.copy(
				participantDetails = state.participantDetails.update(this.v)
			)
		}
	}

	data class ServiceForeground(val v: Boolean) : StateUpdate() {
		override fun applyTo(state: AppState): AppState {
			return state.copy(serviceForeground = this.v)
		}
	}

	data class SetMainServiceEndReason(val v: MainServiceEndReason) : StateUpdate() {

		override fun isSupposedToBeMainThread() =
			this.v == MainServiceEndReason.Clean

		override fun applyTo(state: AppState): AppState {
			return state.copy(mainServiceEndReason = this.v)
		}
	}

	data class ToggleMediaUpdate(val kind: MediaKind, val v: Boolean) : StateUpdate() {
		override fun applyTo(state: AppState): AppState {
			// The when covers every MediaKind. Unlike PermissionUpdate, Scr is handled here and
			// sets wantScr.
			return when (this.kind) {
				MediaKind.Cam -> state.copy(wantCam = this.v)
				MediaKind.Mic -> state.copy(wantMic = this.v)
				MediaKind.Scr -> state.copy(wantScr = this.v)
				MediaKind.Overlay -> state.copy(wantBubble = this.v)
			}
		}
	}

	data class CameraCaptureUpdate(val v: CameraIn) : StateUpdate() {
		override fun applyTo(state: AppState): AppState {
			// The fail count only grows: each Failed value applied adds one, even a repeat, and
			// any other value adds zero rather than resetting it. For example, Failed, Failed,
			// then a non-Failed value leaves the count at 2.
			return state.copy(
				cameraCapture = this.v,
				cameraCaptureFailCount = state.cameraCaptureFailCount +
						if (this.v is CameraIn.Failed) 1 else 0,
			)
		}
	}

	data class ScreenCaptureUpdate(val v: ScreenIn) : StateUpdate() {
		override fun applyTo(state: AppState): AppState {
			// NotStarted also clears wantScr, so a capture that ends up not started withdraws the
			// request. All other states only store the value.
			return when (this.v) {
				is ScreenIn.NotStarted -> state.copy(
					screenCapture = this.v,
					wantScr = false,
				)
				else -> state.copy(
					screenCapture = this.v,
				)
			}
		}
	}

	data class SetGuidedTaskState(val v: GuidedTaskState) : StateUpdate() {
		override fun applyTo(state: AppState): AppState {
			return state.copy(guidedTaskState = this.v)
		}
	}

	data class SetGuidedTaskStepEvent(val v: GuidedTaskStepEvent?) : StateUpdate() {
		override fun applyTo(state: AppState): AppState {
			return state.copy(guidedTaskStepEvent = this.v)
		}
	}

	data class SetHasVisitedBrowser(val v: Boolean) : StateUpdate() {
		override fun applyTo(state: AppState): AppState {
			return state.copy(hasVisitedBrowser = this.v)
		}
	}

	data class SetShowMore(val v: Boolean) : StateUpdate() {
		override fun applyTo(state: AppState): AppState {
			return state.copy(showMoreOptions = v)
		}
	}

	data class SetUserRecordingViewMode(val v: RecordingViewMode?) : StateUpdate() {
		override fun applyTo(state: AppState): AppState {
			return state.copy(userRecordingViewMode = v)
		}
	}

	data class WebViewUpdate(val v: AppIn.WebViewUpdate) : StateUpdate() {
		override fun applyTo(state: AppState): AppState {
			// Only isActive is kept from the WebViewUpdate; its other data is not stored.
			return state.copy(showingWebView = this.v.isActive)
		}
	}

	data class SetLinkPushed(val v: String) : StateUpdate() {

		override fun applyTo(state: AppState): AppState {
			// Version is 0 for the first link and otherwise adds one to the previous version. Two
			// pushes of the same URL therefore still differ: pushing one URL twice gives versions
			// 0 then 1.
			return state.copy(
				linkPushed = LinkPushed(
					url = this.v,
					version = if (state.linkPushed == null) 0 else state.linkPushed.version + 1
				)
			)
		}
	}

	data class SetDisplayAppUpgradePrompt(val v: Boolean): StateUpdate() {

		override fun applyTo(state: AppState): AppState {
			return state.copy(displayAppUpgradePrompt = this.v)
		}
	}

	data class SetBubbleInstructionMode(val v: BubbleInstructionMode): StateUpdate() {

		override fun applyTo(state: AppState): AppState {
			return state.copy(bubbleInstructionMode = this.v)
		}
	}

	data class ShowingBubble(val v: Boolean): StateUpdate() {
		override fun applyTo(state: AppState): AppState {
			return state.copy(showingBubble = v)
		}
	}

	data class ConfigUpdate(val v: RecordingConfig): StateUpdate() {
		override fun applyTo(state: AppState): AppState {
			return state.copy(config = v)
		}
	}

	data class EndDialogUpdate(val v: EndDialog): StateUpdate() {
		override fun applyTo(state: AppState): AppState {
			return state.copy(endDialog = v)
		}
	}
}
