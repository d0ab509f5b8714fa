/*
 * Models the app's flow as an enum of states, where each constant can override ok, back and end to
 * compute its successor from an AppState snapshot. The default ok, back and end return Noop,
 * meaning no move, while fail always leads to Failed. The usual forward path is Begin, Idle,
 * Loading, Inited, Headphones, Capture, Media, AllSet, Preparing, and then Uploading, Ended,
 * Cleanup and back to Idle. Noop and Any are not places the app sits in; decide uses them as
 * markers.
 */
package app

import androidx.annotation.Keep

/**
 * Encapsulates the shape of the app state machine. MachineState defines a place where the
 * app can be and what can happen. Some MachineState's can be initiated by events from [RoomState] but this is first
 * and foremost a UI / app state machine.
 */
@Keep
enum class MachineState(val ident: String) {
  /**
   * Begin only branches on whether the persisted state is Found; every other case goes straight to
   * Idle.
   */
  Begin("BEGIN") {
    override fun ok(st: AppState): MachineState {
      return if (st.persistedState is PersistedState.Found) ResumeReload
      else Idle
    }
  },
  ResumeReload("RESUME_RELOAD") {
    override fun ok(st: AppState): MachineState {
      // This checks foundState for null rather than the Found type, so a reload that yields
      // nothing falls back to Idle.
      return if (st.persistedState.foundState != null) Resume
      else Idle
    }

    override fun back(st: AppState): MachineState {
      return Loading
    }

    override fun end(st: AppState): MachineState {
      return Idle
    }
  },
  Resume("RESUME") {
    override fun ok(st: AppState): MachineState {
      return Idle
    }
  },
  Idle("IDLE") {
    override fun ok(st: AppState): MachineState {
      return Loading
    }
  },
  // Initialize
  Loading("LOADING") {
    override fun ok(st: AppState): MachineState {
      // In-person sessions skip Inited, Headphones and Capture and go straight to InpersonName.
      return if (st.inperson) InpersonName
      else Inited
    }
  },
  Inited("INITED") {
    override fun ok(st: AppState): MachineState {
      // When an upgrade prompt is due, the run detours to Upgrade, whose ok and end both lead to
      // Cleanup.
      return if (st.displayAppUpgradePrompt) Upgrade
      else Headphones
    }

    override fun end(st: AppState): MachineState {
      return Cleanup
    }
  },
  Headphones("HEADPHONES") {
    override fun ok(st: AppState): MachineState {
      return Capture
    }

    override fun back(st: AppState): MachineState {
      return Inited
    }

    override fun end(st: AppState): MachineState {
      return Cleanup
    }
  },
  Capture("CAPTURE") {
    override fun ok(st: AppState): MachineState {
      return Media
    }

    override fun back(st: AppState): MachineState {
      return Headphones
    }

    override fun end(st: AppState): MachineState {
      return Cleanup
    }
  },
  InpersonName("INPERSON_NAME") {
    override fun ok(st: AppState): MachineState {
      return Media
    }

    override fun end(st: AppState): MachineState {
      return Cleanup
    }
  },
  Media("MEDIA") {
    override fun ok(st: AppState): MachineState {
      // All three conditions must hold to skip AllSet; for example, with didEverAllSet and
      // wantBubble true but overlay permission not Allowed, the result is AllSet.
      return if (st.didEverAllSet && st.wantBubble && st.overlayPermission == Permission.Allowed) Preparing
      else AllSet
    }

    override fun back(st: AppState): MachineState {
      // Back mirrors the branch in Loading, so it returns to whichever screen led here.
      return if (st.inperson) InpersonName
      else Capture
    }

    override fun end(st: AppState): MachineState {
      return Cleanup
    }
  },
  AllSet("ALL_SET") {
    override fun ok(st: AppState): MachineState {
      // The comparison with true means a null token or a null recruit flag both lead to Preparing.
      return if (st.participateToken?.recruit == true) Recruited
      else Preparing
    }

    override fun end(st: AppState): MachineState {
      return Cleanup
    }
  },
  // Recruiting
  Preparing("PREPARING"),
  Recruited("RECRUITED") {
    override fun end(st: AppState): MachineState {
      return Cleanup
    }
  },
  // Call Lifecycle
  ParticipantWaiting("PARTICIPANT_WAITING"),
  /**
   * Call lifecycle states override nothing, so ok, back and end return Noop and only fail moves
   * them; toMachineState maps room states onto them.
   */
  Calling("CALLING"),
  Verifying("VERIFYING"),
  Recording("RECORDING"),
  Paused("PAUSED"),
  Reconnecting("RECONNECTING"),
  ParticipantMissing("PARTICIPANT_MISSING"),
  // Ending
  Uploading("UPLOADING") {
    override fun ok(st: AppState): MachineState {
      return Ended
    }

    override fun end(st: AppState): MachineState {
      return Cleanup
    }
  },
  Ended("ENDED") {
    override fun ok(st: AppState): MachineState {
      return Cleanup
    }

    override fun end(st: AppState): MachineState {
      return Cleanup
    }
  },
  Aborted("ABORTED") {
    // Aborted has no end override, so end from here returns Noop.
    override fun ok(st: AppState): MachineState {
      return Cleanup
    }
  },
  Failed("FAILED") {
    override fun ok(st: AppState): MachineState {
      return Cleanup
    }

    override fun end(st: AppState): MachineState {
      return Cleanup
    }
  },
  // App upgrade process
  Upgrade("UPGRADE") {
    override fun ok(st: AppState): MachineState {
      return Cleanup
    }

    override fun end(st: AppState): MachineState {
      return Cleanup
    }
  },
  Cleanup("CLEANUP") {
    override fun ok(st: AppState): MachineState {
      return Idle
    }
  },
  /**
   * Noop is a proposed result meaning "no transition"; decide keeps the current state when it sees
   * it.
   */
  Noop("NOOP"),
  /**
   * Any is a wildcard for the "from" argument of decide, matching whatever the current state is.
   */
  Any("*");

  /**
   * Advance the state machine.
   */
  open fun ok(st: AppState): MachineState {
    return Noop
  }

  /**
   * Rewind the state machine.
   */
  open fun back(st: AppState): MachineState {
    return Noop
  }

  /**
   * Something has failed.
   */
  open fun fail(st: AppState): MachineState {
    // No constant overrides fail, so every state, including Failed and Cleanup, moves to Failed.
    return Failed
  }

  /**
   * Stop the state machine as gracefully as possible.
   */
  open fun end(st: AppState): MachineState {
    return Noop
  }

  /**
   * This is true for every RECORDER_CONTROLLED state plus AllSet.
   */
  val requiresSomeBubblyJubbly
    get() = isRecorderState || this == AllSet

  val isRecorderState: Boolean
    get() {
      return this in RECORDER_CONTROLLED
    }

  fun isResumable(): Boolean {
    // Membership is a linear scan of NOT_RESUMABLE; for example, Media counts as resumable while
    // Ended does not.
    return this !in NOT_RESUMABLE
  }
}
