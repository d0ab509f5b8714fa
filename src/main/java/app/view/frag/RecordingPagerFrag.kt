/*
 * Hosts the recording pager: binding builds a RecordingPagerAdapter from the child fragment
 * manager, the state stream and the pager view, and stopping destroys it.
 */
package app.view.frag

import androidx.viewpager.widget.ViewPager

import app.AppState
import app.R
import app.view.RecordingPagerAdapter
import app.view.components.BoundFragment

import io.lookback.froop.FStream

class RecordingPagerFrag : BoundFragment() {

    override val viewId = R.layout.recording_pager_frag
    private lateinit var pagerAdapter: RecordingPagerAdapter

    override fun onBind(state: FStream<AppState>) {
        val viewPager: ViewPager = requireView().findViewById(R.id.pager)
        pagerAdapter = RecordingPagerAdapter(childFragmentManager, state, viewPager)
    }

    override fun onStop() {
        // The lateinit adapter must already be set by onBind, or this access throws.
        pagerAdapter.destroy()
        super.onStop()
    }
}
