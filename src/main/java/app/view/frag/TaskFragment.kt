/*
 * Shows the current guided step of a session and turns button taps into TaskMove and ShowBrowser
 * events. drawAppState fills the title, instructions and button visibility from each AppState and
 * caches the step URL, browser-visit and final-task flags that the click handlers read later.
 * onBind looks up the views, wires the clicks and takes the behaviours of three bottom sheets held
 * by child fragments. drawAppState writes to lateinit views that only onBind assigns, so it works
 * only once those lookups are done.
 */
package app.view.frag

import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView

import app.AppState
import app.R
import app.ServiceIn
import app.TaskDirection
import app.nextTaskState
import app.tasksShouldShowBrowserButton
import app.view.components.BoundFragment
import app.view.components.InstructionsView
import app.view.components.setDelayOnClickListener

import com.google.android.material.bottomsheet.BottomSheetBehavior

import io.lookback.froop.FStream

class TaskFragment : BoundFragment() {
    override val viewId = R.layout.frag_task
    lateinit var title: TextView
    lateinit var body: InstructionsView
    private lateinit var showBrowserButton: Button

    private lateinit var beginButton: Button
    private lateinit var beginDisabledButton: Button

    private lateinit var finishTaskButton: Button
    private lateinit var finishTaskDisabledButton: Button

    private lateinit var moreOptionsButton: ImageButton

    private lateinit var moreOptionsSheetBehavior: BottomSheetBehavior<View>
    private lateinit var explainDisabledSheetBehavior: BottomSheetBehavior<View>
    private lateinit var confirmNextTaskSheetBehaviour: BottomSheetBehavior<View>

    /**
     * True only when the current step has a non-empty attachment URL and the browser has not been
     * visited yet; drawAppState sets it and showBrowser reads it.
     */
    private var needsBrowserVisitWithUrlOpen = false
    /**
     * Lets moveToNext skip the confirmation sheet; it is recomputed on every draw.
     */
    private var isFinalTask = false
    private var fallbackUrl = "https://google.com"
    /**
     * Attachment value of the current step; null when the step or its attachment is absent.
     */
    private var stepUrl: String? = null
    private var recordingId = ""



    private fun moveToNext() {
        // The final task moves on directly; any other step asks for confirmation first.
        if (isFinalTask) {
            emitEvent(ServiceIn.TaskMove(TaskDirection.next))
        } else {
            confirmNextTaskSheetBehaviour.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * Emits a TaskMove before every ShowBrowser. The direction is start when a browser visit is
     * still pending for a step URL, and hide otherwise. For example, a step with a URL that has
     * not been visited sends start, then ShowBrowser.
     */
    private fun showBrowser() {
        if (!needsBrowserVisitWithUrlOpen || stepUrl.isNullOrEmpty()) {
            emitEvent(ServiceIn.TaskMove(TaskDirection.hide))
        } else {
            emitEvent(ServiceIn.TaskMove(TaskDirection.start))
        }

        emitEvent(ServiceIn.ShowBrowser)
    }

    override fun drawAppState(state: AppState) {
        // A null config or null steps counts as one step, so lastStepIndex is 0. A one-step config
        // also gives 0, and both cases return before anything is drawn. With 5 steps the value is
        // 4.
        val lastStepIndex = (state.config?.steps?.size ?: 1) - 1
        if (lastStepIndex == 0) {
            return
        }
        super.drawAppState(state)
        recordingId = state.config?.recordingId ?: ""
        body.recordingId = recordingId
        state.config?.showBrowserUI?.let { body.showBrowserUI = it }

        // stepIndex is passed unchanged as the first format argument; with 5 steps at index 2 the
        // template receives 2 and 4.
        val stepIndex = state.guidedTaskState.stepIndex
        if (state.guidedTaskState.isScenario) {
            title.text = getString(R.string.scenario)
        } else if (state.guidedTaskState.isTask) {
            title.text = getString(R.string.task_title_template, stepIndex, lastStepIndex)
        }

        // getOrNull keeps an out-of-range index from throwing; a missing step loads empty styles
        // and description.
        val currStep = state.config?.steps?.getOrNull(stepIndex)
        body.load(currStep?.styles ?: "", currStep?.description ?: "", 0)
        body.setBackgroundColor(resources.getColor(R.color.pink, null))
        stepUrl = currStep?.attachment?.value
        needsBrowserVisitWithUrlOpen = !stepUrl.isNullOrEmpty() && !state.hasVisitedBrowser
        // Last attachment URL among the previous steps
        fallbackUrl = state.config?.steps
            ?.subList(0, stepIndex)
            ?.mapNotNull { it?.attachment?.value }
            ?.lastOrNull() ?: "https://google.com"

        val showsBegin = state.guidedTaskState.isScenario
        val showsFinish = state.guidedTaskState.isTask
        val showsBrowserButton = state.tasksShouldShowBrowserButton(state.guidedTaskState.stepIndex)
        // needsBrowserVisitWithUrlOpen already includes the unvisited check, so this is false only
        // when the step has a URL and the browser has not been visited. A step without a URL can
        // always complete.
        val canComplete = state.hasVisitedBrowser || !needsBrowserVisitWithUrlOpen
        // Only task steps can be final; scenario steps and a null next state count as not final.
        isFinalTask = if (state.guidedTaskState.isTask) state.nextTaskState()?.isFinished == true else false

        // Each action shows exactly one of its enabled or disabled buttons. The disabled one opens
        // the explanation sheet instead of moving on.
        beginButton.visibility = if (showsBegin && canComplete) View.VISIBLE else View.GONE
        beginDisabledButton.visibility = if (showsBegin && !canComplete) View.VISIBLE else View.GONE
        finishTaskButton.visibility = if (showsFinish && canComplete) View.VISIBLE else View.GONE
        finishTaskDisabledButton.visibility = if (showsFinish && !canComplete) View.VISIBLE else View.GONE
        showBrowserButton.visibility = if (showsBrowserButton) View.VISIBLE else View.GONE

        // This sheet follows state.showMoreOptions on every draw, so its buttons change it only by
        // emitting more or less events.
        moreOptionsSheetBehavior.state = if (state.showMoreOptions) BottomSheetBehavior.STATE_EXPANDED else BottomSheetBehavior.STATE_HIDDEN
    }

    override fun onBind(state: FStream<AppState>) {
        super.onBind(state)
        title = requireView().findViewById(R.id.task_fragment_title)
        body = requireView().findViewById(R.id.instructions_view)
        showBrowserButton = requireView().findViewById(R.id.show_browser_button)
        beginButton = requireView().findViewById(R.id.begin_task_button)
        finishTaskButton = requireView().findViewById(R.id.finish_task_button)
        beginDisabledButton = requireView().findViewById(R.id.begin_task_button_disabled)
        finishTaskDisabledButton = requireView().findViewById(R.id.finish_task_button_disabled)

        showBrowserButton.setDelayOnClickListener { showBrowser() }
        beginButton.setDelayOnClickListener { moveToNext() }
        finishTaskButton.setDelayOnClickListener { moveToNext() }
        beginDisabledButton.setDelayOnClickListener { this.explainDisabledSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED }
        finishTaskDisabledButton.setDelayOnClickListener { this.explainDisabledSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED }

        moreOptionsButton = requireView().findViewById(R.id.tasks_show_more_options)
        moreOptionsButton.setDelayOnClickListener { emitEvent(ServiceIn.TaskMove(TaskDirection.more)) }
        // The `!!` throws if the child fragment is absent from the layout, and requireView throws
        // if its view has not been created yet.
        childFragmentManager.findFragmentById(R.id.task_more_options_container)!!.requireView().apply {
            this@TaskFragment.moreOptionsSheetBehavior = BottomSheetBehavior.from(this)
            // Dismiss does not change the sheet here; only drawAppState hides it, in response to
            // the emitted event.
            this.findViewById<ImageButton>(R.id.tasks_more_options_dismiss).setOnClickListener {
                emitEvent(ServiceIn.TaskMove(TaskDirection.less))
            }
        }

        childFragmentManager.findFragmentById(R.id.task_explain_disabled_sheet_container)!!.requireView().apply {
            this@TaskFragment.explainDisabledSheetBehavior = BottomSheetBehavior.from(this)
            // The explanation sheet is handled locally: it collapses without sending any event.
            this.findViewById<Button>(R.id.task_explain_disabled_sheet_dismiss).setOnClickListener {
                this@TaskFragment.explainDisabledSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }

        childFragmentManager.findFragmentById(R.id.confirm_task_sheet_container)!!.requireView().apply {
            this@TaskFragment.confirmNextTaskSheetBehaviour = BottomSheetBehavior.from(this)

            // Confirming sends the next move, then collapses the sheet so it does not stay open
            // over the following step.
            this.findViewById<View>(R.id.btn_take_note).setDelayOnClickListener {
                emitEvent(ServiceIn.TaskMove(TaskDirection.next))
                this@TaskFragment.confirmNextTaskSheetBehaviour.state = BottomSheetBehavior.STATE_COLLAPSED
            }

            // Closing only collapses the sheet; no move is sent and the step stays the same.
            this.findViewById<View>(R.id.close_confirm_sheet).setDelayOnClickListener {
                this@TaskFragment.confirmNextTaskSheetBehaviour.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }
    }
}
