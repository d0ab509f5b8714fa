package app.model

import app.AppIn
import app.AppSources
import app.AppState
import app.BubbleInstructionMode
import app.EndDialog
import app.MachineState
import app.MediaKind
import app.PersistedState
import app.ScreenIn
import app.ServiceIn
import app.StateUpdate
import app.makeAppStateFsm
import app.whenAppState

import app.driver.AndroidIn
import app.driver.ApiDriverResult
import app.driver.PersistIn
import app.driver.TimeoutIn
import app.driver.rec.RecorderIn

import io.lookback.froop.FImitator
import io.lookback.froop.FStream
import io.lookback.froop.combine
import io.lookback.froop.flatten
import io.lookback.froop.ifTrue
import io.lookback.froop.merge

val FStream<AppState>.deduped: FStream<AppState>
  get() = dedupeBy { it.state }

fun model(sources: AppSources): Model {
  // Separate step because the following streams cross-reference
  val initialPreImitator = FImitator<AppState>(true)
  // preImitator carries the folded state back into the very streams that produce its updates. It
  // emits nothing until imitate at the end of this function connects it to realState.
  val preImitator = initialPreImitator.stream()
  // Consecutive states with the same machine state are dropped. So the filters on post fire once
  // per entry into a state, not on every update while in it.
  val post = preImitator.deduped
  val initial = sources.appStart
      .mapTo(AppState(state = MachineState.Begin))

  val resume = sources.serviceIn
      .narrow<ServiceIn.DoResume>()
      .map(ResumeMapper)
  val resumedInit = resumedInitOf(preImitator, resume)

  // Each value here starts a fresh fold in realState. Start, cleanup and resumed states replace
  // the accumulated state rather than being applied on top of it.
  val preImitatorInit = merge(
      initial,
      cleanupOf(preImitator),
      resumedInit)

  val activityStateUpdate = sources.appIn.narrow<AppIn.ActivityUpdate>()
      .map(ActivityStateUpdateFactory)
  val webViewUpdate = sources.appIn.narrow<AppIn.WebViewUpdate>()
      .map(ModelWebViewUpdate)
  val persistedStateUpdate = persistedStateOf(
      sources.persistStateIn.narrow<PersistIn.Result<AppState>>().map(PersistedStateResultMapper),
      preImitator)
      .map(PersistedStateUpdateMapper)
  // Any resume answer confirms the Resume screen; a resumed state also replaces the state through
  // resumedInit above.
  val fsmOkNoResume = resume.sampleCombine(preImitator)
      .map(FsmOkNoResumeMapper)
  // This emits once each time a found persisted state is left unused in Idle, marking it Ignored.
  val noResumeUpdate = preImitator.map(NoResumeUpdateMapper).dedupe().ifTrue
      .mapTo(StateUpdate.PersistedStateUpdate(PersistedState.Ignored))
  // A new token while one is already held ends the current session first.
  val fsmEndWithParticipateToken = sources.serviceIn.narrow<ServiceIn.Token>()
      .whenAppState(preImitator) { it.participateToken != null }
      .sampleCombine(preImitator)
      .map(FsmEndWithParticipateTokenMapper)

  val systemInfoUpdate = sources.androidIn.narrow<AndroidIn.SystemInfoMessage>()
      .map(SystemInfoUpdate)
  val userIdUpdate = sources.androidIn.narrow<AndroidIn.UserIdMessage>()
      .map(ModelUserIdUpdate)

  val audioRouteUpdate = sources.audioRouteIn.map(AudioRouteUpdateFactory)
  val permUpdates = sources.serviceIn.narrow<ServiceIn.Permission>()
      .map(PermUpdatesMapper)
  val rotationUpdate = sources.serviceIn.narrow<ServiceIn.DeviceRotation>()
      .map(RotationUpdateMapper)
  val screenLockUpdate = sources.serviceIn.narrow<ServiceIn.ScreenLock>()
      .map(ScreenLockUpdateMapper)
  val bubblePositionUpdate = sources.serviceIn.narrow<ServiceIn.BubblePosition>()
      .map(BubblePositionUpdate)
  val bubbleInstructionModeUpdate = sources.serviceIn.narrow<ServiceIn.BubbleHitTarget>()
      .mapTo(BubbleInstructionMode.TapBubble)
      .map(BubbleInstructionModeUpdateFactory)
  val linkPushedUpdate = sources.recorderIn.narrow<RecorderIn.LinkPushed>()
      .map(LinkPushedUpdateMapper)
  val displayAppUpgradePromptUpdate = sources.appUpgradePromptIn
      .map(DisplayAppUpgradePromptUpdate)

  // The sustained flag is cleared as soon as isSuspicious goes false. It is set only when the
  // SustainedSuspicious timer fires.
  val sustainedSuspiciousOff = preImitator
      .filter(SustainedSuspiciousOff)
      .mapTo(false)
  val sustainedSuspiciousOn = sources.timeoutIn
      .narrow<TimeoutIn.FiredTimer>()
      .filter(SustainedSuspiciousOn)
      .mapTo(true)
  val sustainedSuspiciousUpdate = merge(sustainedSuspiciousOff, sustainedSuspiciousOn)
      .filterMap(SustainedSuspiciousUpdate)

  sources.serviceIn.narrow<ServiceIn.BubbleTap>().subscribe(ShowMainActivity)

  // A token from the service is applied only while a new one is accepted. The token from
  // conf-participate below has no such check.
  val participateTokenUpdate = sources.serviceIn.narrow<ServiceIn.Token>()
      .whenAppState(preImitator, ParticipateTokenAcceptMapper)
      .map(ParticipateTokenUpdateMapper)

  val apiDriverResultOk = sources.apiDriverIn.filterMap(ApiDriverResultOk)
  val apiDriverResultFail = sources.apiDriverIn.filterMap(ApiDriverResultFail)
  val confParticipateTokenUpdate = apiDriverResultOk
      .narrow<ApiDriverResult.ConfParticipateResult>()
      .map(ConfParticipateTokenUpdate)
  // Recording and recruit configurations are applied the same way.
  val configRecordingUpdate = apiDriverResultOk
      .narrow<ApiDriverResult.InitRecordingResult>()
      .map(ConfigRecordingUpdate)
  val configRecruitUpdate = apiDriverResultOk
      .narrow<ApiDriverResult.InitRecruitResult>()
      .map(ConfigRecruitUpdate)
  val validatedPersistedUpdate = validatedPersistedOf(
      apiDriverResultOk.narrow<ApiDriverResult.ResumeRecordingResult>(),
      preImitator)
      .map(ModelValidatedPersistedUpdate)

  val participantDetailsUpdate = sources
      .serviceIn
      .narrow<ServiceIn.SetParticipantDetails>()
      .map(ParticipantDetailsUpdateMapper)
  val sessionNameUpdate = sources
      .serviceIn
      .narrow<ServiceIn.SetSessionName>()
      .map(SessionNameUpdateMapper)
  val toggleMediaUpdate = sources
      .serviceIn
      .narrow<ServiceIn.ToggleMedia>()
      .map(ToggleMediaUpdate)
  val serviceForegroundUpdate = sources.serviceIn.narrow<ServiceIn.MainServiceForeground>()
      .map(ServiceForegroundUpdateMapper)

  // turn the mic off on entering Media
  val toggleMicOff = post.filter(ToggleMicOff)
      .mapTo(StateUpdate.ToggleMediaUpdate(MediaKind.Mic, false))
  // Both media toggles read post, so mic and screen are switched off once on entering the state.
  val toggleScrOff = post.filter(ModelToggleScrOff)
      .mapTo(StateUpdate.ToggleMediaUpdate(MediaKind.Scr, false))
  // Turns the bubble on in AllSet once overlay permission is allowed.
  val toggleBubbleOn = preImitator.filter(ToggleBubbleOn)
      .mapTo(StateUpdate.ToggleMediaUpdate(MediaKind.Overlay, true))

  val recorderStateUpdate = sources.recorderIn.narrow<RecorderIn.RecState>()
      .map(RecorderStateMapper)
      .map(RecorderStateUpdateMapper)
  // The failure is emitted once each time the room turns CALL_FAILED, not on every state while it
  // stays so.
  val callFailed = preImitator.dedupeBy(CallFailedRoomState)
      .filter(IsCallFailed)
      .map(CallFailedReason)
  val recorderConnectedUpdate = sources.recorderIn.narrow<RecorderIn.RecConnected>()
      .map(RecorderConnectedUpdateMapper)

  val previewSurfaceUpdate = sources.serviceIn.narrow<ServiceIn.PreviewSurface>()
      .map(PreviewSurfaceMapper)
      .map(PreviewSurfaceUpdateMapper)
  // The preview surface is cleared whenever one is set in Preparing. This repeats on each state
  // until one of the two changes.
  val resetPreviewSurface = preImitator.filter(ResetPreviewSurfaceCheck)
      .mapTo(StateUpdate.PreviewSurfaceUpdate(null))
  val cameraCaptureUpdate = sources.cameraIn.map(CameraCaptureUpdateFactory)
  val screenCaptureUpdate = sources.serviceIn.narrow<ServiceIn.ScreenCap>()
      .map(ScreenCaptureUpdateMapper)
  // Closing the end dialog after a screen capture failure clears the failure.
  val clearScreenErrorUpdate = sources.serviceIn.narrow<ServiceIn.ShowEndDialog>()
      .sampleCombine(preImitator)
      .filter(ClearScreenErrorCheck)
      .mapTo(StateUpdate.ScreenCaptureUpdate(ScreenIn.NotStarted))
  val showingBubbleUpdate = sources.serviceIn.narrow<ServiceIn.ShowingBubble>()
      .map(ShowingBubbleUpdate)

  // A new screen capture failure opens the StopResume end dialog. Dedupe keeps a repeated
  // identical capture state from emitting again.
  val endDialogOnScreenProblem = preImitator.map(ScreenCaptureOf)
      .dedupe()
      .filterMap(FailedReason)
      .mapTo(EndDialog.StopResume)
  val endDialogFromUI = sources.serviceIn.narrow<ServiceIn.ShowEndDialog>()
      .map(EndDialogFromUi)
  val endDialogUpdate = merge(endDialogOnScreenProblem, endDialogFromUI)
      .map(EndDialogStateUpdate)
  val decisionUpdate = sources.serviceIn.narrow<ServiceIn.Decision>()
      .map(DecisionUpdate)
  val userRecordingViewModeUpdate = sources.serviceIn.narrow<ServiceIn.SetUserRecordingViewMode>()
      .map(ModelUserRecordingViewModeUpdate)
  val mainServiceEndReasonUpdate = sources.serviceIn.narrow<ServiceIn.SetMainServiceEndReason>()
      .map(MainServiceEndReasonUpdateMapper)

  val moves = sources.serviceIn.narrow<ServiceIn.Move>()
      .sampleCombine(preImitator)
      .map(MovesMapper)
  val serviceInFsmSet = sources.serviceIn.narrow<ServiceIn.AbortToState>()
      .map(ServiceInFsmSetMapper)
  val fsmIn = resumedInit.map(FsmInMapper)
  // Every merged input is an FsmIn fed to makeAppStateFsm, starting from Begin. moves derives its
  // value from the machine state current when the event arrives.
  val machineStateUpdate = makeAppStateFsm(
      MachineState.Begin,
      merge(
          autoFsmOf(preImitator),
          moves,
          serviceInFsmSet,
          fsmOkNoResume,
          fsmEndWithParticipateToken,
          fsmIn))
      .map(MachineStateUpdateMapper)

  val failureUpdate = merge(apiDriverResultFail, callFailed)
      .map(FailureUpdateFactory)

  // Each recorder state carries its heartbeat stream; the latest one is followed.
  val heartbeat = sources.recorderIn.narrow<RecorderIn.RecState>()
      .map(HeartbeatMapper)
      .flatten()

  val taskMove = sources.serviceIn.narrow<ServiceIn.TaskMove>()
  val taskStart = taskMove
      .filter(TaskStart)
      .mapTo(StateUpdate.SetHasVisitedBrowser(true))
  val taskNextStep = taskMove
      .filter(TaskNextStepDirection)
      .sampleCombine(preImitator)
      .filterMap(TaskNextStepState)
  val taskNext = merge(
      taskMove
          .filter(TaskNextDirection)
          .mapTo(StateUpdate.SetHasVisitedBrowser(false)),
      taskNextStep.filterMap(TaskNextState))
  val taskPrevSetGuidedTaskState = taskMove
      .filter(TaskPrevGuidedDirection)
      .sampleCombine(preImitator)
      .filterMap(TaskPrevGuidedState)
      .filterMap(TaskPrevSetGuidedState)
  val taskPrevSetBrowserVisited = taskMove
      .filter(TaskPrevBrowserDirection)
      .mapTo(StateUpdate.SetHasVisitedBrowser(true))
  val taskPrev = merge(taskPrevSetGuidedTaskState, taskPrevSetBrowserVisited)
  val stepStart = preImitator.dedupeBy(StepStartTaskStep)
      .sampleCombine(heartbeat)
      .map(StepStartEvent)
      .filterMap(StepStartSetEvent)
  // The step event is cleared once each time no task step is current any more.
  val tasksCompleted = preImitator.dedupeBy(TasksCompletedStep)
      .filterMap(TasksCompletedNone)
      .mapTo(StateUpdate.SetGuidedTaskStepEvent(null))
  val taskMore = taskMove
      .filter(TaskMore)
      .mapTo(StateUpdate.SetShowMore(true))
  val taskLess = taskMove
      .filter(TaskLess)
      .mapTo(StateUpdate.SetShowMore(false))

  // The nested merges only group the guided-task updates. The final map logs each update.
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
      .map(StateUpdateLog)

  // Every initial state starts a new fold over all state updates
  val realState = preImitatorInit.map { firstState ->
    stateUpdate.fold(firstState, RealStateReducer)
  }.flatten(true)
  // This closes the loop. Every stream built from preImitator above now reads the state that
  // realState folds from updates those same streams produced. It has to come after realState is
  // defined.
  initialPreImitator.imitate(realState)

  // Activity values are combined with appStart, so none reach the model before the app has
  // started.
  val activity = combine(
      sources.appIn.narrow<AppIn.ActivityUpdate>().map(ActivityFromUpdate),
      sources.appStart)
      .map(ActivityFromTuple)
  // Entering Cleanup also forces SetPaused(false), alongside explicit requests from the service.
  val setPaused = merge(
      sources.serviceIn.narrow<ServiceIn.SetPaused>(),
      post.filter(SetPaused).mapTo(ServiceIn.SetPaused(false)))

  return Model(
      preImitator,
      sources.appStart,
      activity,
      sources.serviceIn.narrow<ServiceIn.CallAnswer>(),
      sources.serviceIn.narrow<ServiceIn.SetCameraListener>(),
      setPaused,
      sources.serviceIn.narrow<ServiceIn.StopRecorder>().map(IgnoreStopRecorder),
      sources.recorderIn.narrow<RecorderIn.Vitals>(),
      sources.serviceIn.narrow<ServiceIn.ShowBrowser>())
}
