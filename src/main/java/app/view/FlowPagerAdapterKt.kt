/*
 * Maps each machine state to the fragment class that shows it in a pager slot. States with no
 * screen of their own get a blank class chosen by slot index. Slots 0, 1 and 2 each get a separate
 * class and therefore a separate tag, and any other index falls back to BlankFrag.
 * FlowPagerAdapter uses these classes both to build slot fragments and to match a fragment to its
 * slot.
 */
package app.view

import app.MachineState
import app.view.frag.AbortedFrag
import app.view.frag.AllSetFrag
import app.view.frag.BlankFrag
import app.view.frag.CallingFrag
import app.view.frag.CaptureFrag
import app.view.frag.EndedFrag
import app.view.frag.HeadphonesFrag
import app.view.frag.IdleFrag
import app.view.frag.InitedFrag
import app.view.frag.InpersonNameFrag
import app.view.frag.LoadingFrag
import app.view.frag.MediaFrag
import app.view.frag.ParticipantWaitingFrag
import app.view.frag.PausedFrag
import app.view.frag.PreparingFrag
import app.view.frag.ReconnectingFrag
import app.view.frag.RecordingPagerFrag
import app.view.frag.RecruitFrag
import app.view.frag.UpgradeAppFrag
import app.view.frag.VerifyingFrag
import kotlin.reflect.KClass

// A distinct blank fragment class per pager slot, so each slot gets its own tag
private fun blankFor(i: Int) = when (i) {
    0 -> Blank0::class
    1 -> Blank1::class
    2 -> Blank2::class
    else -> BlankFrag::class
}


/**
 * This when is an expression with no else branch, so adding a MachineState value fails compilation
 * until it is mapped here.
 */
fun MachineState.viewClass(index: Int): KClass<*> = when (this) {
    // The index matters only for blank states. For example, Begin gives Blank0 in slot 0 and
    // Blank1 in slot 1.
    MachineState.Begin -> blankFor(index)
    MachineState.ResumeReload -> blankFor(index)
    MachineState.Resume -> blankFor(index)
    MachineState.Idle -> IdleFrag::class
    MachineState.Loading -> LoadingFrag::class
    MachineState.Inited -> InitedFrag::class
    MachineState.Headphones -> HeadphonesFrag::class
    MachineState.Capture -> CaptureFrag::class
    MachineState.InpersonName -> InpersonNameFrag::class
    MachineState.Media -> MediaFrag::class
    MachineState.AllSet -> AllSetFrag::class
    MachineState.Preparing -> PreparingFrag::class
    MachineState.Recruited -> RecruitFrag::class
    MachineState.ParticipantWaiting -> ParticipantWaitingFrag::class
    MachineState.Calling -> CallingFrag::class
    MachineState.Verifying -> VerifyingFrag::class
    MachineState.Recording -> RecordingPagerFrag::class
    MachineState.Paused -> PausedFrag::class
    MachineState.Reconnecting -> ReconnectingFrag::class
    MachineState.ParticipantMissing -> blankFor(index)
    MachineState.Uploading -> blankFor(index)
    MachineState.Ended -> EndedFrag::class
    MachineState.Aborted -> AbortedFrag::class
    MachineState.Failed -> blankFor(index)
    MachineState.Upgrade -> UpgradeAppFrag::class
    MachineState.Cleanup -> blankFor(index)
    // Noop is the flow adapter's starting value, so an unset slot shows that slot's blank class.
    MachineState.Noop -> blankFor(index)
    MachineState.Any -> blankFor(index)
}
