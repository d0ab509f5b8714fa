/*
 * Moves a ViewPager to the ROOT_PAGES entry that rootPage picks for each AppState, without
 * animation and on the main thread. Like the recording pager, it deduplicates page classes and
 * throws for a class missing from the list. Unlike the others, it does not set pager.adapter
 * itself, keeps no alive flag and offers no way to unsubscribe.
 */
package app.view

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.AppState
import app.lib.LogLevel
import app.lib.log
import app.onMain
import io.lookback.froop.FStream
import io.lookback.froop.Subscription

class RootPagerAdapter(fm: FragmentManager, val state: FStream<AppState>, val pager: ViewPager) :
    FragmentPagerAdapter(fm) {

    private var sub: Subscription? = null

    init {
        sub = state
            .map { rootPage(it) }
            .dedupe()
            .map {
                val r = ROOT_PAGES.indexOf(it)
                if (r < 0) throw IllegalStateException("Missing page for class: ${it.qualifiedName}")
                log(LogLevel.TRACE, "Root view: ${it.qualifiedName}")
                r
            }
            .subscribe { onMain { pager.setCurrentItem(it, false) } }
    }

    override fun getCount(): Int = ROOT_PAGES.size
    /**
     * Builds the page reflectively, so each class in ROOT_PAGES needs a first constructor that
     * takes no arguments.
     */
    override fun getItem(position: Int): Fragment = ROOT_PAGES[position].constructors.first().call() as Fragment
}
