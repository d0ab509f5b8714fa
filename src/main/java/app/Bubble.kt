/*
 * Shows a draggable floating bubble in its own window and keeps its label in step with the app
 * state stream. The subscription made at construction calls drawState for each state, even before
 * the view exists. show builds the view lazily through doLateInit and attaches it, while hide only
 * detaches it. Taps and moves go to the service sink as BubbleTap and BubblePosition events,
 * launched on the app scope.
 */
package app

import android.content.Context
import android.graphics.drawable.Animatable
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import app.view.components.FloatingButton
import app.view.components.FloatingButtonDelegate
import app.view.components.Position
import app.view.components.setGone
import io.lookback.froop.FSink
import io.lookback.froop.FStream
import io.lookback.froop.Subscription
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class Bubble(val state: FStream<AppState>, val sink: FSink<ServiceIn>) : CoroutineScope by appScope {

    lateinit var view: View
    lateinit var label: TextView
    lateinit var imageView: ImageView
    var button: FloatingButton? = null

    /**
     * drawState can run before doLateInit, so it reaches the lateinit views only inside
     * button?.let.
     */
    var sub: Subscription? = state.subscribe(::drawState).unsubscribeOnDeinit()

    /**
     * drawState sets this and the first tap clears it, so repeated taps send a single BubbleTap
     * until a new state turns it back on.
     */
    var clickable = false
    fun doLateInit() {
        val ctx = AndroidApp.appContext
        val winManager = ctx.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val inflater = LayoutInflater.from(ctx)
        // The parent is null because the view goes into its own window through the WindowManager,
        // not into a view hierarchy.
        this.view = inflater.inflate(R.layout.bubble, null)
        this.label = view.findViewById(R.id.label)
        this.imageView = view.findViewById(R.id.imageView)
        (imageView.drawable as? Animatable)?.start()
        val floatingButton = FloatingButton(
            winManager,
            view,
            object : FloatingButtonDelegate {
                override fun startingPosition() = Position(0F, 150F)
                override fun onClick() {
                    if (clickable) {
                        clickable = false
                        launch {
                            sink.update(ServiceIn.BubbleTap(Date()))
                        }
                    }
                }

                override fun onMove(pos: Position) {
                    launch {
                        sink.update(ServiceIn.BubblePosition(pos))
                    }
                }
            }
        )
        floatingButton.attached = true
        button = floatingButton
    }

    fun drawState(state: AppState) {
        // This is worked out before onMain, so taps are gated by the newest state even before the
        // view redraws.
        clickable = state.showingBubble
                && !state.isForeground
                && state.state != MachineState.AllSet
        onMain {
            button?.let {
                // For example, a guided task whose guidedTaskState.isTask is true gets the
                // complete-task subtitle, while AllSet or a non-guided state gets an empty label.
                val labelText = when {
                    state.isGuidedTask && state.state != MachineState.AllSet -> {
                        when {
                            state.guidedTaskState.isTask ->
                                getResourceString(R.string.guided_task_bubble_subtitle_complete_task)
                            state.guidedTaskState.isScenario ->
                                getResourceString(R.string.guided_task_bubble_subtitle)
                            else -> ""
                        }
                    }
                    else -> ""
                }
                label.text = labelText
                // An empty label hides both the label and the image and switches to the plain
                // background.
                val noLabel = label.text == ""
                label.setGone(noLabel)
                view.setBackgroundResource(if (noLabel) R.drawable.bubble_background else R.drawable.bubble_background_with_label)
                imageView.setGone(noLabel)
            }
        }
    }

    fun moveToStartPosition() {
        button?.moveToStartPosition()
    }

    fun show() {
        if (button == null) {
            doLateInit()
        }
        button?.attached = true
        // ShowingBubble(true) is sent on every call, and hide sends no matching event.
        appScope.launch {
            sink.update(ServiceIn.ShowingBubble(true))
        }
    }

    fun hide() {
        button?.attached = false
    }
}
