/*
 * Gives fragments one shared connection to the app's service. While a fragment is started, it
 * subscribes to the service's AppState stream and redraws on the main thread. It sends ServiceIn
 * events back through a single sink. Binding happens in onStart and unbinding in onStop.
 */
package app.view.components

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.AndroidApp
import app.AppState
import app.ServiceIn
import app.lib.LogLevel
import app.lib.log
import app.onMain
import app.onPool
import app.startAndBind
import io.lookback.froop.FSink
import io.lookback.froop.FStream
import io.lookback.froop.Subscription

/**
 * One sink serves every fragment, and its stream feeds the binding below, so events from any
 * fragment reach the same service.
 */
private val serviceInSink: FSink<ServiceIn> = FSink()
/**
 * Built once, when this file's top-level values are first used, and never released here.
 */
private val binding= AndroidApp.appContext.startAndBind(serviceInSink.stream()) {
    log(LogLevel.TRACE, "Frag service binding up")
}

abstract class BoundFragment: Fragment() {

    private var sub: Subscription? = null

    abstract val viewId: Int

    open fun onBind(state: FStream<AppState>) = Unit

    /**
     * onBind receives the raw stream before the redraw subscription exists.
     */
    private fun doBind() {
        onBind(binding.state)
        sub =
            binding.state
                .subscribe { state ->
                    if (Thread.currentThread() == Looper.getMainLooper().thread) {
                        safeDrawAppState(state)
                    }
                    else
                        onMain {
                            safeDrawAppState(state)
                        }
                }
    }

    private fun doUnbind() {
        sub?.unsubscribe()
        sub = null
    }

    fun safeDrawAppState(state: AppState) {
        // A fragment without a context is detached, so drawing is skipped.
        context ?: return
        drawAppState(state)
    }

    open fun drawAppState(state: AppState) = Unit

    fun i18n(resId: Int): String = AndroidApp.appContext.getString(resId)
    fun color(resId: Int) = AndroidApp.appContext.getColor(resId)
    fun emitEvent(event: ServiceIn, then: () -> Unit = {}) {
        onPool {
            serviceInSink.update(event)
            then()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(viewId, null)

    override fun onStart() {
        super.onStart()
        doBind()
    }

    override fun onStop() {
        doUnbind()
        super.onStop()
    }

}
