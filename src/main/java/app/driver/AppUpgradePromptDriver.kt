package app.driver

import D2.v_2
import S0.e_2
import S0.f_2
import S0.g
import S0.i_2
import S0.k_2
import X1.m_2
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.support.v4.media.session.h_2
import android.util.Log
import io.lookback.froop.FSink
import io.lookback.froop.FStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Emits true whenever a check finds an installable update and false otherwise; checks run at
 * startup and then every hour.
 */
fun AppUpgradePromptDriver(context: Context): FStream<Boolean> {
    val sink = FSink<Boolean>()

    // Built at most once under the class lock, so concurrent callers share one instance; falls
    // back to the given context when applicationContext is null.
    val appUpdateManager = synchronized(S0.c_2::class.java) {
        if (S0.c_2.a_3 == null) {
            S0.c_2.a_3 =
                e_2(g(context.applicationContext ?: context, 0))
        }
        S0.c_2.a_3
    }.c.h() as S0.b_2

    // The periodic check below also runs once immediately, so two checks happen at startup.
    checkForUpgrade(appUpdateManager, sink)

    val scope = CoroutineScope(kotlinx.coroutines.Dispatchers.Default)
    var job: Runnable? = null

    scope.launch {
        // 60 * 60 * 1000 = 3,600,000 ms, one hour.
        job = schedulePeriodicCheck(60L * 60L * 1000L) {
            checkForUpgrade(appUpdateManager, sink)
        }
    }
    return sink.stream()
}

/**
 * Runs action right away on the main looper, then repeats it every interval ms. Returns the
 * runnable that keeps reposting itself.
 */
fun schedulePeriodicCheck(interval: Long, action: () -> Unit): Runnable {
    val handler = Handler(Looper.getMainLooper())
    val runnable = object : Runnable {
        override fun run() {
            action()
            // Reposted after action returns, so the time action takes adds to each period.
            handler.postDelayed(this, interval)
        }
    }
    handler.post(runnable)
    return runnable
}

private fun checkForUpgrade(appUpdateManager: S0.b_2, sink: FSink<Boolean>) {
    val manager = appUpdateManager as f_2
    val service = manager.a
    val packageName = manager.b.packageName
    val task: h_2
    if (service.a == null) {
        // Without a service handle the task fails at once with error code -9
        val logger = k_2.e
        if (Log.isLoggable("PlayCore", Log.ERROR)) {
            Log.e("PlayCore", v_2.d(logger.c, "onError(%d)", -9))
        }
        val error = U0.a_2(-9)
        task = h_2(1)
        synchronized(task.a) {
            task.f()
            task.b = true
            task.e = error
        }
        (task.c as m_2).d(task)
    } else {
        k_2.e.c("requestUpdateInfo(%s)", packageName)
        val completion = s0.a_2()
        val connection = service.a
        val request = i_2(service, completion, packageName, completion)
        connection.a().post(i_2(connection, completion, completion, request))
        task = completion.a
    }
    val onUpdateInfo: (S0.a_2) -> Unit = { appUpdateInfo ->
        // availability code 2: an update can be installed
        sink.update(appUpdateInfo.a == 2)
    }
    (task.c as m_2).c(s0.c_2(s0.b_2.a, onUpdateInfo))
    task.g()
}
