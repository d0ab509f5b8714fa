/*
 * Moves a ViewPager among the fixed RECORDING_PAGES to the page each AppState calls for, without
 * animation. States are mapped to a page class and deduplicated, so a repeated class does not set
 * the page again. The class is then turned into an index, and the jump runs on the main thread
 * unless destroy has run.
 */
package app.view

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import app.AppState
import app.lib.LogLevel
import app.lib.log
import app.onMain
import io.lookback.froop.FStream
import io.lookback.froop.Subscription

class RecordingPagerAdapter(fm: FragmentManager, val state: FStream<AppState>, val pager: ViewPager) :
    FragmentStatePagerAdapter(fm) {

    var alive = true
    private var sub: Subscription? = null

    init {
        pager.adapter = this
        // Starts on index 0, the BlankFrag page.
        pager.setCurrentItem(0, false)

        sub = state
            .map { recordingPage(it) }
            .dedupe()
            .map {
                val r = RECORDING_PAGES.indexOf(it)
                // A class missing from RECORDING_PAGES throws inside the stream.
                if (r < 0) throw IllegalStateException("Missing page for class: ${it.qualifiedName}")
                log(LogLevel.TRACE, "Recording view: ${it.qualifiedName}")
                r
            }
            .subscribe {
                onMain {
                    if (!alive) return@onMain
                    pager.setCurrentItem(it, false)
                }
            }
    }

    fun destroy() {
        alive = false
        sub!!.unsubscribe()
        sub = null
    }

    override fun getCount(): Int = RECORDING_PAGES.size
    /**
     * Each page class needs a first constructor that takes no arguments.
     */
    override fun getItem(position: Int): Fragment = RECORDING_PAGES[position].constructors.first().call() as Fragment
}
