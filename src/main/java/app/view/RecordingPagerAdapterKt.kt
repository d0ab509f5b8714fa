/*
 * Lists the recording pager's pages and picks one per AppState: RecordingFrag unless a guided task
 * is running, otherwise TaskFragment or, once the task is finished, FinalTaskFragment.
 */
package app.view

import app.AppState
import app.isGuidedTask
import app.view.frag.BlankFrag
import app.view.frag.FinalTaskFragment
import app.view.frag.RecordingFrag
import app.view.frag.TaskFragment
import kotlin.reflect.KClass

/**
 * The array order gives the pager indices. recordingPage never returns BlankFrag at index 0.
 */
val RECORDING_PAGES = arrayOf(
    BlankFrag::class,
    RecordingFrag::class,
    TaskFragment::class,
    FinalTaskFragment::class
)

fun recordingPage(appState: AppState): KClass<*> {
    return if (!appState.isGuidedTask) RecordingFrag::class
    else {
        if (appState.guidedTaskState.isFinished) FinalTaskFragment::class
        else TaskFragment::class
    }
}
