package app.driver

import app.ParticipateToken
import app.RecordingConfig
import app.RecordingReady
import app.ResumedRecording

/**
 * Results the API driver hands back, one case per API call.
 */
sealed class ApiDriverResult {
    data class InitRecruitResult(
        val config: RecordingConfig
    ) : ApiDriverResult()
    data class ConfParticipateResult(
        val token: ParticipateToken
    ) : ApiDriverResult()
    data class InitRecordingResult(
        val config: RecordingConfig
    ) : ApiDriverResult()
    /**
     * Both this and RecordingReadyResult allow null, so handlers must cover the case with no
     * value.
     */
    data class ResumeRecordingResult(
        val resumed: ResumedRecording?
    ) : ApiDriverResult()
    data class RecordingReadyResult(
        val ready: RecordingReady?
    ) : ApiDriverResult()
    /**
     * This and the two cases after it hold only Unit, so they carry no response data.
     */
    data class SaveCaptureDetailsResult(
        val nothing: Unit
    ) : ApiDriverResult()
    data class TaskResponseResult(
        val nothing: Unit
    ) : ApiDriverResult()
    data class CompleteRecruitResult(
        val nothing: Unit
    ) : ApiDriverResult()
}
