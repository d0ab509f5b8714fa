/*
 * Emits a recording-ready API call for each state in Media that has a config and a participate
 * token that is not a recruit token. In-person sessions send no email or name and reuse the
 * state's session name. Other sessions send the participant's details and name the session by
 * moderation, for example "LiveShare with " plus the name when moderated and "SelfTest with " plus
 * the name otherwise.
 */
package app.derived

import app.AppState
import app.MachineState
import app.RecordingReadyInput
import app.RecordingStyle
import app.driver.ApiCall
import app.inperson
import app.isModerated
import io.lookback.froop.FStream

/**
 * No dedupe happens here, so the input stream must already be deduplicated or the call repeats.
 */
fun recordingReadyOf(stateDeduped: FStream<AppState>): FStream<ApiCall<RecordingReadyInput>> {
    return stateDeduped
        .filter {
            it.state == MachineState.Media &&
                it.participateToken != null &&
                it.config != null &&
                !it.participateToken!!.recruit
        }
        .map { st ->
            ApiCall(
                st.participateToken!!.env,
                st.participateToken!!.graph,
                RecordingReadyInput(
                    st.config!!.recordingSessionToken,
                    if (st.inperson) null else st.participantDetails.value!!.email,
                    if (st.inperson) null else st.participantDetails.value!!.name,
                    if (st.inperson)
                        st.sessionName
                    else
                        (if (st.isModerated) "LiveShare" else "SelfTest") + " with " + st.participantDetails.value!!.name,
                    if (st.inperson) RecordingStyle.InPerson else RecordingStyle.Participate,
                    true,
                    st.isModerated,
                    st.config!!.steps != null
                )
            )
        }
}
