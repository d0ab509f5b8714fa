/*
 * Holds the app's whole runtime picture in one data class, with most fields as vals, so changes
 * are made by copying. Fields marked @Transient are skipped by Java serialization and by Gson, so
 * only the remaining fields survive being written out. copyNonPersisted merges a restored state
 * with the live runtime fields of another state. modifyNew stamps the update time on the same
 * instance. toString renders the state as pretty-printed JSON.
 */
package app

import android.app.Activity
import android.view.Surface
import androidx.annotation.Keep
import app.driver.AudioRoute
import app.driver.CameraIn
import app.driver.SystemInfo
import app.driver.rec.RecorderState
import app.lib.Failure
import app.lib.UserDefaultsKept
import app.view.components.Position
import com.google.gson.GsonBuilder
import java.io.Serializable

/**
 * The application state is represented by an object that contains almost all the relevant items to run the App.
 * Items that can't be safely serialized, like system/user references, are marked as transient.
 */
@Keep
data class AppState(
    var updateTime: Long = System.currentTimeMillis(),
    val state: MachineState = MachineState.Begin,
    @Transient val mainActivity: Activity? = null,
    @Transient val mainActivityState: ActivityState = ActivityState.Running,
    @Transient val failure: Failure? = null,
    @Transient val endDialog: EndDialog = EndDialog.None,
    @Transient val deviceRotation: Int = Surface.ROTATION_0,
    @Transient val screenLock: Boolean = false,
    @Transient val bubblePosition: Position? = null,
    @Transient val bubbleInstructionMode:BubbleInstructionMode = BubbleInstructionMode.DragToTarget,
    @Transient val showingWebView: Boolean = false,
    @Transient val serviceForeground: Boolean = false,
    @Transient val micPermission: Permission = Permission.Unknown,
    @Transient val camPermission: Permission = Permission.Unknown,
    @Transient val overlayPermission: Permission = Permission.Unknown,
    val decision: RecordingDecision = RecordingDecision.Undecided,
    val mainServiceEndReason: MainServiceEndReason = MainServiceEndReason.None,
    @Transient val persistedState: PersistedState = PersistedState.NotRead,
    @Transient val audioRoute: AudioRoute = AudioRoute.Other,
    @Transient val systemInfo: SystemInfo? = null,
    @Transient val userId: String? = null,
    val participateToken: ParticipateToken? = null,
    val config: RecordingConfig? = null,
    @Transient val participantDetails: UserDefaultsKept<ParticipantDetails> =
        UserDefaultsKept("participantDetails", ParticipantDetails::class.java) { ParticipantDetails() },
    val sessionName: String = "",

    val wantCam: Boolean = false, val wantMic: Boolean = false, val wantScr: Boolean = false,
    @Transient val previewSurface: Surface? = null,
    @Transient val cameraCapture: CameraIn = CameraIn.NotStarted,
    @Transient val cameraCaptureFailCount: Int = 0,
    @Transient val screenCapture: ScreenIn = ScreenIn.NotStarted,

    val wantBubble: Boolean = false,
    @Transient val showingBubble: Boolean = false,

    val didEverAllSet: Boolean = false,
    @Transient val recorderState: RecorderState? = null,
    @Transient val recorderConnected: Boolean = false,
    @Transient val linkPushed: LinkPushed? = null,
    @Transient val sustainedSuspicious: Boolean = false,
    val didEverRecord: Boolean = false,
    @Transient val didEverRecordTransient:Boolean = false,
    @Transient val showInstructions:Boolean = false,
    @Transient val userRecordingViewMode: RecordingViewMode? = null,
    var guidedTaskState: GuidedTaskState = GuidedTaskState(GuidedTaskState.State.scenario, 0),
    @Transient var hasVisitedBrowser: Boolean = false,
    var showMoreOptions: Boolean = false,

    var guidedTaskStepEvent: GuidedTaskStepEvent? = null,
    @Transient var displayAppUpgradePrompt: Boolean = false,
) : Serializable {

    // Keeps this state's serialized fields and takes the runtime-only ones (the activity,
    // permissions, audio route, capture handles and recorder link) from `from`. Transient fields
    // not listed here, such as failure, endDialog, bubblePosition or linkPushed, keep this
    // instance's values. persistedState is set to Ignored instead of being copied. wantMic and
    // wantScr are reset to false, while wantCam keeps this instance's value.
    fun copyNonPersisted(from: AppState): AppState =
        this.copy(
            mainActivity = from.mainActivity,
            mainActivityState = from.mainActivityState,
            deviceRotation = from.deviceRotation,
            screenLock = from.screenLock,
            serviceForeground = from.serviceForeground,
            micPermission = from.micPermission,
            camPermission = from.camPermission,
            overlayPermission = from.overlayPermission,
            persistedState = PersistedState.Ignored,
            audioRoute = from.audioRoute,
            systemInfo = from.systemInfo,
            userId = from.userId,
            // TODO check when this need to be false, if ever
            wantMic = false, wantScr = false,

            previewSurface = from.previewSurface,
            cameraCapture = from.cameraCapture,
            screenCapture = from.screenCapture,
            showingBubble = from.showingBubble,
            recorderState = from.recorderState,
            recorderConnected = from.recorderConnected,
        )

    // Changes and returns this same instance through apply rather than making a copy, so anything
    // holding the reference sees the new updateTime. No other field is touched.
    fun modifyNew(): AppState = apply {
        updateTime = System.currentTimeMillis()
    }

    // Builds a new Gson on every call. serializeNulls makes null fields appear explicitly in the
    // output, @Transient fields are left out by Gson's default exclusion of transient fields, and
    // ParticipantMessages values are written through AbbreviateTypeAdapter.
    override fun toString(): String =
        GsonBuilder().setPrettyPrinting().registerTypeAdapter(ParticipantMessages::class.java, AbbreviateTypeAdapter())
            .serializeNulls().create().toJson(this)
}
