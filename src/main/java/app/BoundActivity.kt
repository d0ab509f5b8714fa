/*
 * Connects an activity to the app state. On create, and on resume if still unbound, it calls
 * startAndBind and passes the state stream to run. The stream that run returns is looped back as
 * the ServiceIn input through an imitator created before the first bind. On destroy it
 * unsubscribes and unbinds.
 */
package app

import android.content.Context
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import io.lookback.froop.FImitator
import io.lookback.froop.FStream
import io.lookback.froop.Subscription

/**
 * An activity bound to the AppState.
 */
abstract class BoundActivity : FragmentActivity() {

    private var binding: Binding? = null
    private var sub: Subscription? = null
    private lateinit var serviceInImitator: FImitator<ServiceIn>

    abstract fun run(state: FStream<AppState>): FStream<ServiceIn>

    public override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(if (newBase != null) LocaleHelper.applyLanguage(newBase) ?: newBase else newBase)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        serviceInImitator = FImitator()
        doBind()
    }

    public override fun onDestroy() {
        super.onDestroy()

        sub?.unsubscribe()

        binding?.unbind?.invoke()
    }

    public override fun onResume() {
        super.onResume()

        doBind()
    }

    private fun doBind() {
        // onCreate and onResume both call this, so the check stops a second bind.
        if (binding != null) return

        binding = startAndBind(serviceInImitator.stream()) {
            // The callback reads binding, so run is skipped if the callback fires while binding is
            // still null.
            val state = binding?.state

            if (state != null) {
                val stream = run(state)
                // The imitator only accepts a stream with memory; any other stream throws an
                // Error.
                if (stream.isMemory) {
                    sub = serviceInImitator.imitate(stream)
                } else {
                    throw Error("Bound activity must return a stream with memory")
                }
            }
        }
    }
}
