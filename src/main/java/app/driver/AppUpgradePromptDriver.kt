/*
 * Emits whether the Play Store reports an app update as available. One check runs at once, then a
 * main-looper Handler repeats it hourly, and each successful check pushes a Boolean into the sink
 * whose stream is returned.
 */
package app.driver

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.UpdateAvailability
import io.lookback.froop.FSink
import io.lookback.froop.FStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun AppUpgradePromptDriver(context: Context): FStream<Boolean> {
    val sink = FSink<Boolean>()

    // Falls back to the given context when applicationContext is null.
    val appUpdateManager = AppUpdateManagerFactory.create(context.applicationContext ?: context)

    checkForUpgrade(appUpdateManager, sink)

    val scope = CoroutineScope(kotlinx.coroutines.Dispatchers.Default)
    var job: Runnable? = null

    scope.launch {
        // postDelayed takes milliseconds, so 60 * 60 * 1000 = 3,600,000 ms repeats the check
        // hourly. The first run is posted without delay, so a second check follows the direct one
        // above almost at once.
        job = schedulePeriodicCheck(60L * 60L * 1000L) {
            checkForUpgrade(appUpdateManager, sink)
        }
    }
    return sink.stream()
}

/**
 * Each run calls action and then re-posts itself to the main looper, so runs never overlap on that
 * thread.
 */
fun schedulePeriodicCheck(interval: Long, action: () -> Unit): Runnable {
    val handler = Handler(Looper.getMainLooper())
    val runnable = object : Runnable {
        override fun run() {
            action()
            handler.postDelayed(this, interval)
        }
    }
    handler.post(runnable)
    return runnable
}

private fun checkForUpgrade(appUpdateManager: AppUpdateManager, sink: FSink<Boolean>) {
    // A failed request (no store on the device) emits nothing.
    appUpdateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
        sink.update(appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE)
    }
}
