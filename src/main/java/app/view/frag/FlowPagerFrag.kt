/*
 * Hosts the flow ViewPager and hands it to a FlowPagerAdapter built on the child fragment manager
 * and the shared state stream.
 */
package app.view.frag

import androidx.viewpager.widget.ViewPager
import app.AppState
import app.R
import app.view.FlowPagerAdapter
import app.view.components.BoundFragment
import io.lookback.froop.FStream

open class FlowPagerFrag : BoundFragment() {
    override val viewId = R.layout.flow_pager_frag

    private lateinit var pagerAdapter: FlowPagerAdapter

    override fun onBind(state: FStream<AppState>) {
        val pager = requireView().findViewById<ViewPager>(R.id.flow_pager)!!
        pagerAdapter = FlowPagerAdapter(childFragmentManager, state, pager)
    }

    override fun onStop() {
        // The adapter is created in onBind, so this assumes onBind ran before onStop.
        pagerAdapter.destroy()
        super.onStop()
    }
}
