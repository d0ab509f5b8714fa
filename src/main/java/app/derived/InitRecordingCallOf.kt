/*
 * Turns the model's state stream into start-of-session API calls. A state qualifies when it is in
 * Loading and has a participate token that is not a conf placeholder; the token's recruit flag
 * then picks the init-recording call or the init-recruit call, so no state yields both. Each call
 * carries a RecorderInput built from the user, the device and its memory figures.
 */
package app.derived

import app.AppState
import app.InitRecordingInput
import app.InitRecruitInput
import app.MachineState
import app.Platform
import app.RecorderInput
import app.RecorderMemoryInput
import app.RecorderType
import app.driver.ApiCall
import app.lib.AppVersion
import app.lib.androidModelName
import app.lib.androidVersion
import app.model.Model
import io.lookback.froop.FStream
import io.lookback.froop.Tuple2
import java.util.Locale

/**
 * dedupeBy on the (state, token) pair emits a call once per distinct pair, so other state changes
 * during Loading do not resend it. The `== false` checks reject a null token, which is what lets
 * the later `!!` on it hold.
 */
fun initRecordingCallOf(model: Model) : FStream<ApiCall<InitRecordingInput>> {
    return model.state
        .dedupeBy { Tuple2(it.state, it.participateToken) }
        .filter { it.state == MachineState.Loading && it.participateToken?.isConfPlaceholder == false && it.participateToken?.recruit == false }
        .map { st ->
            ApiCall(
                st.participateToken!!.env,
                st.participateToken!!.graph,
                InitRecordingInput(
                    st.participateToken!!.token,
                    recorderInput(st),
                    st.participateToken!!.iid,
                    st.participateToken!!.preview
                )
            )
        }
}

/**
 * The dedupe and filter match initRecordingCallOf except that recruit must be true.
 */
fun initRecruitCallOf(model: Model) : FStream<ApiCall<InitRecruitInput>> {
    return model.state
        .dedupeBy { Tuple2(it.state, it.participateToken) }
        .filter { it.state == MachineState.Loading && it.participateToken?.isConfPlaceholder == false && it.participateToken?.recruit == true }
        .map { st ->
            ApiCall(
                st.participateToken!!.env,
                st.participateToken!!.graph,
                InitRecruitInput(
                    st.participateToken!!.token,
                    recorderInput(st)
                )
            )
        }
}

// Default locale with "-" as separator, e.g. "en-US"
private fun localeCode(): String {
    return Locale.getDefault().toString().replace("_", "-")
}

fun moarInfo(): MoarInfo {
    // Falls back to "unknown" when the os.arch property is not set.
    return MoarInfo(System.getProperty("os.arch") ?: "unknown")
}

/**
 * Throws NullPointerException if userId or systemInfo is null; the three memory figures are copied
 * from systemInfo.memory.
 */
fun recorderInput(st: AppState) : RecorderInput {
    return RecorderInput(
        st.userId!!,
        Platform.android,
        RecorderType.android_participate,
        localeCode(),
        AppVersion,
        androidVersion,
        null,
        null,
        androidModelName,
        "com.example.participate",
        RecorderMemoryInput(
            st.systemInfo!!.memory.availMem,
            st.systemInfo!!.memory.totalMem,
            st.systemInfo!!.memory.threshold
        )
    )
}
