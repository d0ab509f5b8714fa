/*
 * Defines a closed set of immutable input messages, each a data class that carries its payload, or
 * a singleton object when there is no payload. Because the hierarchy is sealed, a `when` over
 * ServiceIn can be checked for exhaustiveness, so adding a subtype forces every such match to
 * handle it.
 */
package app

import android.view.Surface
import app.driver.rec.VideoListener
import app.view.components.Position
import io.lookback.froop.Tuple2
import java.util.Date

sealed class ServiceIn {
    data class ToggleMedia(val kind: MediaKind, val want: Boolean) : ServiceIn()

    data class MainServiceForeground(val serviceForeground: Boolean) : ServiceIn()
    data class Token(val token: ParticipateToken) : ServiceIn()
    /**
     * Each tuple pairs a media kind with its permission value, so one message can report several
     * kinds at once.
     */
    data class Permission(val perms: List<Tuple2<MediaKind, app.Permission>>) : ServiceIn()
    data class CallAnswer(val callToken: Int, val accept: Boolean) : ServiceIn()
    data class SetMainServiceEndReason(val v: MainServiceEndReason) : ServiceIn()

    data class Move(val from: MachineState, val dir: Direction) : ServiceIn()

    data class ScreenLock(val lock: Boolean) : ServiceIn()

    data class DeviceRotation(val rotation: Int) : ServiceIn() {
        override fun toString(): String = "DeviceRotation(rotation=$rotation)"
    }

    data class ShowingBubble(val showing: Boolean) : ServiceIn()
    data class AbortToState(val state: MachineState) : ServiceIn()

    /**
     * A null listener, here and in PreviewSurface, is an allowed payload, so a sender can use it
     * to clear the current one.
     */
    data class SetCameraListener(val listener: VideoListener?) : ServiceIn()
    data class PreviewSurface(val surface: Surface?) : ServiceIn()

    data class BubbleTap(val time: Date) : ServiceIn()
    data class BubbleHitTarget(val hit: Boolean) : ServiceIn()
    data class BubblePosition(val pos: Position) : ServiceIn()
    data class AppStart(val time: Date) : ServiceIn()
    data class SetUserRecordingViewMode(val v: RecordingViewMode?) : ServiceIn()

    /**
     * Payload-free messages are singleton objects, so equality is identity and sending one
     * allocates nothing.
     */
    object ShowBrowser : ServiceIn()

    data class TaskMove(val direction: TaskDirection) : ServiceIn()
    data class Decision(val decision: RecordingDecision) : ServiceIn()
    data class ScreenCap(val capture: ScreenIn) : ServiceIn()

    /**
     * The override prints the name field directly in the data-class format.
     */
    data class SetSessionName(val name: String) : ServiceIn() {
        override fun toString(): String = "SetSessionName(name=$name)"
    }

    data class SetParticipantDetails(val details: ParticipantDetails) : ServiceIn()
    data class ShowEndDialog(val endDialog: EndDialog) : ServiceIn()
    object StopRecorder : ServiceIn()

    data class DoResume(val resume: Boolean) : ServiceIn()
    data class SetPaused(val paused: Boolean) : ServiceIn()
}
