/*
 * On the first start message, reads the screen and memory figures and the device's user ID. It
 * emits them as input messages, or emits a failure if the ID lookup fails. Every message is pushed
 * to the sink on a pool thread.
 */
package app.driver

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.res.Resources
import android.provider.Settings
import app.AndroidApp
import app.lib.Res
import app.lib.UserDefaultsKept
import app.lib.ifErr
import app.lib.ifOk
import app.lib.shortId
import app.onPool
import io.lookback.froop.FSink
import io.lookback.froop.FStream
import io.lookback.froop.merge

fun AndroidDriver(out: FStream<AndroidOut>): FStream<AndroidIn> {
    val sink = FSink<AndroidIn>()

    // take(1) ignores later starts, so each reading happens at most once.
    val start = out.narrow<AndroidOut.Start>().take(1)

    val systemInfo = start.map { getSystemInfo() }
    val userId = start.map { getUserId(it.activity) }

    // Only the ID lookup can fail. The system info has no error path.
    val failure = merge(userId.ifErr()).map { AndroidIn.Failure(it) }
    merge(
        systemInfo.map { AndroidIn.SystemInfoMessage(it) },
        userId.ifOk().map { AndroidIn.UserIdMessage(it) },
        failure
    ).subscribe {
        onPool {
            sink.update(it)
        }
    }

    return sink.stream()
}

fun getSystemInfo(): SystemInfo {
    val metrics = Resources.getSystem().displayMetrics
    val memInfo = ActivityManager.MemoryInfo()
    AndroidApp.appContext.getSystemService(ActivityManager::class.java)!!.getMemoryInfo(memInfo)
    return SystemInfo(
        screenWidth = metrics.widthPixels,
        screenHeight = metrics.heightPixels,
        screenDpi = metrics.densityDpi,
        memory = memInfo
    )
}

@SuppressLint("HardwareIds")
fun getUserId(activity: Activity): Res<String> {
    return Res.of("Failed to get unique device identifer") {
        val id = Settings.Secure.getString(activity.contentResolver, Settings.Secure.ANDROID_ID)
        // An ID longer than 10 chars is left-padded with 'u' to 17, so a 16-char ID gains one 'u'.
        // A shorter ID falls back to a stored random 17-char ID.
        if (id.length > 10)
            id.padStart(17, 'u')
        else
            UserDefaultsKept<String>("udid", clazz = String::class.java, default = { shortId(17) }).value
    }
}
