package app.model

import app.AndroidIn
import app.AppIn
import app.AppSources
import app.AppState
import app.BubbleInstructionMode
import app.EndDialog
import app.MachineState
import app.MediaKind
import app.PersistStateIn
import app.PersistedState
import app.ScreenIn
import app.ServiceIn
import app.StateUpdate
import app.makeAppStateFsm
import app.whenAppState

import app.driver.ApiDriverIn
import app.driver.TimeoutIn
import app.driver.rec.RecorderIn

import io.lookback.froop.FImitator
import io.lookback.froop.FStream
import io.lookback.froop.combine
import io.lookback.froop.flatten
import io.lookback.froop.getIfTrue
import io.lookback.froop.merge

val FStream<AppState>.deduped: FStream<AppState>
  get() = dedupeBy { it.state }

fun model(sources: AppSources): Model {
  // Separate step because the following streams cross-reference
  val initialPreImitator = FImitator<AppState>(true)
  // preImitator carries the folded state back into the very streams that produce its updates. It
  // emits nothing until imitate at the end of this function connects it to realState.
  val preImitator = initialPreImitator.stream()
  // Consecutive states with the same machine state are dropped. So the Closing filters on post
  // fire once per entry into Closing, not on every update while closing.
  val post = preImitator.deduped
  val initial = sources.appStart
      .mapTo(AppState(state = MachineState.Begin))

  val resume = sources.serviceIn
      .narrow<ServiceIn.DoResume>()
      .map { it.resume }
  val resumedInit = resumedInitOf(preImitator, resume)

  // Each value here starts a fresh fold in realState. Start, cleanup and resumed states replace
  // the accumulated state rather than being applied on top of it.
  val preImitatorInit = merge(
      initial,
      cleanupOf(preImitator),
      resumedInit)

  val activityStateUpdate = sources.appIn.narrow<AppIn.Activity>()
      .map { StateUpdate.ActivityStateUpdate(it.state) }
  val webViewUpdate = sources.appIn.narrow<AppIn.WebViewInflated>()
      .map { StateUpdate.WebViewUpdate(it.webView) }
  val persistedStateUpdate = persistedStateOf(
      sources.persistStateIn.narrow<PersistStateIn.GotPersistedState>().map { it.persistedState },
      preImitator)
      .map { StateUpdate.PersistedStateUpdate(it) }
  // On resume, a state flagged noResume sends the machine back to Begin. Otherwise it re-enters
  // the state it is already in.
  val fsmOkNoResume = resume.sampleCombine(preImitator)
      .map { (_, state) -> if (state.noResume) MachineState.Begin else state.state }
  // This emits once each time noResume turns true, marking the persisted state Ignored.
  val noResumeUpdate = preImitator.map { it.noResume }.dedupe().getIfTrue()
      .mapTo(StateUpdate.PersistedStateUpdate(PersistedState.Ignored))
  // A resumed start re-emits the current machine state only while a participate token is already
  // held.
  val fsmEndWithParticipateToken = whenAppState(
      sources.serviceIn.narrow<ServiceIn.StartResumed>(),
      preImitator) { it.participateToken != null }
      .sampleCombine(preImitator)
      .map { (_, state) -> state.state }

  val systemInfoUpdate = sources.androidIn.narrow<AndroidIn.GotSystemInfo>()
      .map { StateUpdate.SystemInfoUpdate(it.systemInfo) }
  val userIdUpdate = sources.androidIn.narrow<AndroidIn.ActivityCreated>()
      .map { StateUpdate.UserIdUpdate(it.userId) }

  val audioRouteUpdate = sources.audioRouteIn.map { StateUpdate.AudioRouteUpdate(it) }
  val permUpdates = sources.serviceIn.narrow<ServiceIn.PermissionsUpdated>()
      .map { StateUpdate.PermissionsUpdate(it.permissions) }
  val rotationUpdate = sources.serviceIn.narrow<ServiceIn.ScreenOrientation>()
      .map { StateUpdate.RotationUpdate(it.rotation) }
  val screenLockUpdate = sources.serviceIn.narrow<ServiceIn.ScreenLock>()
      .map { StateUpdate.ScreenLockUpdate(it.locked) }
  val bubblePositionUpdate = sources.serviceIn.narrow<ServiceIn.BubblePosition>()
      .map { StateUpdate.BubblePositionUpdate(it.position) }
  val bubbleInstructionModeUpdate = sources.serviceIn.narrow<ServiceIn.BubbleHitTarget>()
      .mapTo(BubbleInstructionMode.TapBubble)
      .map { StateUpdate.BubbleInstructionModeUpdate(it) }
  val linkPushedUpdate = sources.recorderIn.narrow<RecorderIn.LinkPushed>()
      .map { StateUpdate.LinkPushedUpdate(it.link) }
  val displayAppUpgradePromptUpdate = sources.appUpgradePromptIn
      .map { StateUpdate.DisplayAppUpgradePromptUpdate(it) }

  // The sustained flag is cleared as soon as isSuspicious goes false. It is set only when a timer
  // fires with isSustainedSuspicious.
  val sustainedSuspiciousOff = preImitator
      .map { !it.isSuspicious }.dedupe().getIfTrue()
      .mapTo(false)
  val sustainedSuspiciousOn = sources.timeoutIn
      .narrow<TimeoutIn.FiredTimer>()
      .filter { it.isSustainedSuspicious }
      .mapTo(true)
  val sustainedSuspiciousUpdate = merge(sustainedSuspiciousOff, sustainedSuspiciousOn)
      .map { StateUpdate.SustainedSuspiciousUpdate(it) }

  sources.serviceIn.narrow<ServiceIn.BubbleTap>().subscribe { }

  // A token from the service is applied only while none is set, so it never replaces an existing
  // one. The token from GetParticipation below has no such check.
  val participateTokenUpdate = whenAppState(
      sources.serviceIn.narrow<ServiceIn.Token>(),
      preImitator) { it.participateToken == null }
      .map { StateUpdate.ParticipateTokenUpdate(it.token) }

  val apiDriverResultOk = sources.apiDriverIn.filterMap { it.ok }
  val apiDriverResultFail = sources.apiDriverIn.filterMap { it.fail }
  val confParticipateTokenUpdate = apiDriverResultOk
      .narrow<ApiDriverIn.GetParticipation>()
      .map { StateUpdate.ParticipateTokenUpdate(it.token) }
  // One TakeConfiguration result yields two updates, recording here and recruit below.
  val configRecordingUpdate = apiDriverResultOk
      .narrow<ApiDriverIn.TakeConfiguration>()
      .map { StateUpdate.ConfigRecordingUpdate(it.recording) }
  val configRecruitUpdate = apiDriverResultOk
      .narrow<ApiDriverIn.TakeConfiguration>()
      .map { StateUpdate.ConfigRecruitUpdate(it.recruit) }
  val validatedPersistedUpdate = validatedPersistedOf(
      apiDriverResultOk.narrow<ApiDriverIn.GetAudioResponses>(),
      preImitator)
      .map { StateUpdate.PersistedStateUpdate(it) }

  val participantDetailsUpdate = sources
      .serviceIn
      .narrow<ServiceIn.ParticipantDetails>()
      .map { StateUpdate.ParticipantDetailsUpdate(it.details) }
  val sessionNameUpdate = sources
      .serviceIn
      .narrow<ServiceIn.MyNameFromParticipantName>()
      .map { StateUpdate.SessionNameUpdate(it.name) }
  val toggleMediaUpdate = sources
      .serviceIn
      .narrow<ServiceIn.ToggleMedia>()
      .map { StateUpdate.ToggleMediaUpdate(it.kind, it.on) }
  val serviceForegroundUpdate = sources.serviceIn.narrow<ServiceIn.ServiceForegrounded>()
      .map { StateUpdate.ServiceForegroundUpdate(it.foreground) }

  // turn the service off when ending
  val toggleMicOff = post.filter { it.state == MachineState.Closing }
      .mapTo(StateUpdate.ToggleMediaUpdate(MediaKind.Mic, false))
  // Both media toggles read post, so mic and screen are switched off once on entering Closing.
  val toggleScrOff = post.filter { it.state == MachineState.Closing }
      .mapTo(StateUpdate.ToggleMediaUpdate(MediaKind.Scr, false))
  // This is not deduped, so it emits overlay-on for every state in which showingBubble is true.
  val toggleBubbleOn = preImitator.filter { it.showingBubble }
      .mapTo(StateUpdate.ToggleMediaUpdate(MediaKind.Overlay, true))

  val recorderStateUpdate = sources.recorderIn.narrow<RecorderIn.State>()
      .map { it.state }
      .map { StateUpdate.RecorderStateUpdate(it) }
  // The failure is emitted once each time callFailed turns true, not on every state while it stays
  // true.
  val callFailed = preImitator.dedupeBy { it.callFailed }
      .filter { it.callFailed }
      .map { it.failure }
  val recorderConnectedUpdate = sources.recorderIn.narrow<RecorderIn.ConnectedRecorder>()
      .map { StateUpdate.RecorderConnectedUpdate(it.connected) }

  val previewSurfaceUpdate = sources.serviceIn.narrow<ServiceIn.PreviewSurface>()
      .map { it.surface }
      .map { StateUpdate.PreviewSurfaceUpdate(it) }
  // The preview surface is cleared whenever one is set while the recorder is not connected. This
  // repeats on each state until one of the two changes.
  val resetPreviewSurface = preImitator.filter { it.previewSurface != null && !it.recorderConnected }
      .mapTo(StateUpdate.PreviewSurfaceUpdate(null))
  val cameraCaptureUpdate = sources.cameraIn.map { StateUpdate.CameraCaptureUpdate(it) }
  val screenCaptureUpdate = sources.serviceIn.narrow<ServiceIn.Tokens>()
      .map { StateUpdate.ScreenCaptureUpdate(it.screenIn) }
  // if we were closing when we got a screen error, go ahead and give up
  val clearScreenErrorUpdate = sources.serviceIn.narrow<ServiceIn.ScreenError>()
      .sampleCombine(preImitator)
      .filter { (_, state) ->
        state.screenCaptureError != null && state.state == MachineState.Closing
      }
      .mapTo(StateUpdate.ScreenCaptureUpdate(ScreenIn.NotStarted))
  val showingBubbleUpdate = sources.serviceIn.narrow<ServiceIn.ShowingBubble>()
      .map { StateUpdate.ShowingBubbleUpdate(it.showing) }

  // A new non-null screen error opens the StopResume end dialog. Dedupe keeps a repeated identical
  // error from emitting again.
  val endDialogOnScreenProblem = preImitator.map { it.screenCaptureError }
      .dedupe()
      .filterMap { it }
      .mapTo(EndDialog.StopResume)
  val endDialogFromUI = sources.serviceIn.narrow<ServiceIn.EndDialogUiChange>()
      .map { it.endDialog }
  val endDialogUpdate = merge(endDialogOnScreenProblem, endDialogFromUI)
      .map { StateUpdate.EndDialogUpdate(it) }
  val decisionUpdate = sources.serviceIn.narrow<ServiceIn.DecisionUiChange>()
      .map { StateUpdate.DecisionUpdate(it.decision) }
  val userRecordingViewModeUpdate = sources.serviceIn.narrow<ServiceIn.UserRecordingViewModeUiChange>()
      .map { StateUpdate.UserRecordingViewModeUpdate(it.mode) }
  val mainServiceEndReasonUpdate = sources.serviceIn.narrow<ServiceIn.MainServiceEndReasonUiChange>()
      .map { StateUpdate.MainServiceEndReasonUpdate(it.reason) }

  val moves = sources.serviceIn.narrow<ServiceIn.Moves>()
      .sampleCombine(preImitator)
      .map { (event, state) -> event.move(state.state) }
  val serviceInFsmSet = sources.serviceIn.narrow<ServiceIn.MovesServiceOut>()
      .map { it.state }
  val fsmIn = resumedInit.map { it.state }
  // Every merged input is a MachineState fed to makeAppStateFsm, starting from Begin. moves
  // derives its value from the machine state current when the event arrives.
  val machineStateUpdate = makeAppStateFsm(
      MachineState.Begin,
      merge(
          autoFsmOf(preImitator),
          moves,
          serviceInFsmSet,
          fsmOkNoResume,
          fsmEndWithParticipateToken,
          fsmIn))
      .map { StateUpdate.MachineStateUpdate(it) }

  val failureUpdate = merge(apiDriverResultFail, callFailed)
      .map { StateUpdate.FailureUpdate(it) }

  // Only heartbeats carrying a stream contribute, and their inner streams are flattened into one.
  val heartbeat = sources.recorderIn.narrow<RecorderIn.Heartbeat>()
      .filterMap { it.stream }
      .flatten()

  val taskStart = sources.serviceIn.narrow<ServiceIn.GuidedTaskEvent>()
      .filter { it.isStart }
      .mapTo(StateUpdate.SetHasVisitedBrowser(true))
  val taskNextStep = sources.serviceIn.narrow<ServiceIn.TaskNext>()
      .filter { it.isStepEvent }
      .sampleCombine(preImitator)
      .filterMap { (event, state) -> state.nextStepEvent(event) }
  val taskNext = merge(
      sources.serviceIn.narrow<ServiceIn.TaskNext>()
          .filter { it.isTaskEvent }
          .mapTo(StateUpdate.SetHasVisitedBrowser(false)),
      taskNextStep.map { StateUpdate.SetGuidedTaskStepEvent(it) })
  val taskPrevSetGuidedTaskState = sources.serviceIn.narrow<ServiceIn.TaskPrev>()
      .filter { it.setGuidedTaskState }
      .sampleCombine(preImitator)
      .filterMap { (event, state) -> state.prevStepEvent(event) }
      .map { StateUpdate.SetGuidedTaskStepEvent(it) }
  val taskPrevSetBrowserVisited = sources.serviceIn.narrow<ServiceIn.TaskPrev>()
      .filter { it.setBrowserVisited }
      .mapTo(StateUpdate.SetHasVisitedBrowser(true))
  val taskPrev = merge(taskPrevSetGuidedTaskState, taskPrevSetBrowserVisited)
  val stepStart = preImitator.dedupeBy { it.guidedTaskStep }
      .sampleCombine(heartbeat)
      .map { (state, beat) -> state.stepStartEvent(beat) }
      .map { StateUpdate.SetGuidedTaskStepEvent(it) }
  // The step event is cleared once each time tasksCompleted becomes true.
  val tasksCompleted = preImitator.dedupeBy { it.tasksCompleted }
      .filterMap { if (it.tasksCompleted) it else null }
      .mapTo(StateUpdate.SetGuidedTaskStepEvent(null))
  val taskMore = sources.serviceIn.narrow<ServiceIn.GuidedTaskEvent>()
      .filter { it.isMore }
      .mapTo(StateUpdate.SetShowMore(true))
  val taskLess = sources.serviceIn.narrow<ServiceIn.GuidedTaskEvent>()
      .filter { it.isLess }
      .mapTo(StateUpdate.SetShowMore(false))

  // The nested merges only group the guided-task updates. The final cast gives the merged stream
  // the common StateUpdate type.
  val stateUpdate = merge(
      merge(
          merge(stepStart, tasksCompleted),
          taskStart,
          taskNext,
          taskPrev,
          taskMore,
          taskLess),
      machineStateUpdate,
      systemInfoUpdate,
      activityStateUpdate,
      webViewUpdate,
      persistedStateUpdate,
      noResumeUpdate,
      userIdUpdate,
      audioRouteUpdate,
      permUpdates,
      rotationUpdate,
      screenLockUpdate,
      bubblePositionUpdate,
      bubbleInstructionModeUpdate,
      linkPushedUpdate,
      displayAppUpgradePromptUpdate,
      sustainedSuspiciousUpdate,
      participateTokenUpdate,
      confParticipateTokenUpdate,
      configRecordingUpdate,
      configRecruitUpdate,
      validatedPersistedUpdate,
      participantDetailsUpdate,
      sessionNameUpdate,
      toggleMediaUpdate,
      serviceForegroundUpdate,
      toggleMicOff,
      toggleScrOff,
      toggleBubbleOn,
      recorderStateUpdate,
      recorderConnectedUpdate,
      previewSurfaceUpdate,
      resetPreviewSurface,
      cameraCaptureUpdate,
      screenCaptureUpdate,
      clearScreenErrorUpdate,
      showingBubbleUpdate,
      endDialogUpdate,
      decisionUpdate,
      userRecordingViewModeUpdate,
      mainServiceEndReasonUpdate,
      failureUpdate)
      .map { it as StateUpdate }

  // Every initial state starts a new fold over all state updates
  val realState = preImitatorInit.map { firstState ->
    stateUpdate.fold(firstState) { state, update -> realStateFold(state, update) }
  }.flatten(true)
  // This closes the loop. Every stream built from preImitator above now reads the state that
  // realState folds from updates those same streams produced. It has to come after realState is
  // defined.
  initialPreImitator.imitate(realState)

  // Activity values are combined with appStart, so none reach the model before the app has
  // started. Repeated equal flags are dropped.
  val activity = combine(
      sources.appIn.narrow<AppIn.Activity>().map { it.isActive },
      sources.appStart)
      .map { (active, _) -> active }
      .dedupe()
  // Entering Closing also forces SetPaused(false), alongside explicit requests from the service.
  val setPaused = merge(
      sources.serviceIn.narrow<ServiceIn.SetPaused>(),
      post.filter { it.state == MachineState.Closing }.mapTo(ServiceIn.SetPaused(false)))

  return Model(
      preImitator,
      sources.appStart,
      activity,
      sources.serviceIn.narrow<ServiceIn.Displayed>(),
      sources.serviceIn.narrow<ServiceIn.MovesServiceOut>(),
      setPaused,
      sources.serviceIn.narrow<ServiceIn.MovesCleanup>().map { it.cleanup },
      sources.recorderIn.narrow<RecorderIn.MovesCleanup>(),
      sources.serviceIn.narrow<ServiceIn.MovesAppOut>())
}
