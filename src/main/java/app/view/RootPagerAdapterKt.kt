/*
 * Picks which fragment class fills the root for each state of the app's state machine, and lists
 * every class that can appear there.
 */
package app.view

import app.AppState
import app.MachineState
import app.view.frag.BlankFrag
import app.view.frag.FailedFrag
import app.view.frag.FlowPagerFrag
import app.view.frag.RecruitFrag
import app.view.frag.ResumeFrag
import app.view.frag.UpgradeAppFrag
import kotlin.reflect.KClass

/**
 * Holds every class rootPage can return, six in all, so a new root fragment must be added here as
 * well as in rootPage.
 */
val ROOT_PAGES = arrayOf(
    BlankFrag::class,
    FlowPagerFrag::class,
    ResumeFrag::class,
    FailedFrag::class,
    UpgradeAppFrag::class,
    RecruitFrag::class,
)

/**
 * The when has no else branch, so a new MachineState value will not compile until it is mapped
 * here.
 */
fun rootPage(appState: AppState): KClass<*> =
    when (appState.state) {
        // Begin, ResumeReload, Cleanup, Noop and Any all show the blank page.
        MachineState.Begin,
        MachineState.ResumeReload,
        MachineState.Cleanup,
        MachineState.Noop,
        MachineState.Any,
        -> BlankFrag::class

        MachineState.Resume -> ResumeFrag::class

        // These nineteen states all return FlowPagerFrag, so rootPage gives the same class across
        // them.
        MachineState.Idle,
        MachineState.Loading,
        MachineState.Inited,
        MachineState.Headphones,
        MachineState.Capture,
        MachineState.InpersonName,
        MachineState.Media,
        MachineState.AllSet,
        MachineState.Preparing,
        MachineState.Calling,
        MachineState.Verifying,
        MachineState.Recording,
        MachineState.Paused,
        MachineState.Reconnecting,
        MachineState.ParticipantMissing,
        MachineState.Uploading,
        MachineState.Ended,
        MachineState.Aborted,
        MachineState.ParticipantWaiting,
        -> FlowPagerFrag::class

        MachineState.Recruited -> RecruitFrag::class

        MachineState.Failed -> FailedFrag::class

        MachineState.Upgrade -> UpgradeAppFrag::class
    }
