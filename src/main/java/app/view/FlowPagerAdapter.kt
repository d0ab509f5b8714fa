/*
 * Shows the previous, current and next machine states as three pager pages and keeps the current
 * one in the middle. Each AppState from the stream becomes a back/current/ok triple. When the
 * triple changes, the main thread refreshes the adapter and brings the pager back to position 1.
 * Slot fragments are looked up by class-name tag, then attached or created in one transaction that
 * finishUpdate commits. Call destroy to stop updates.
 */
package app.view

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import app.AppState
import app.MachineState
import app.onMain
import io.lookback.froop.FStream
import io.lookback.froop.Subscription
import kotlin.reflect.KClass

class FlowPagerAdapter(
    val fm: FragmentManager,
    val state: FStream<AppState>,
    val pager: ViewPager
) : PagerAdapter() {

    var alive = true

    private var curTrans: FragmentTransaction? = null
    /**
     * Slots 0, 1 and 2 in that order. Starting as three Noop values makes each slot show its own
     * blank class until the first state arrives.
     */
    var prevCurNext = arrayOf(MachineState.Noop, MachineState.Noop, MachineState.Noop)

    init {
        pager.adapter = this
        pager.setCurrentItem(1, false)
    }

    /**
     * Declared after init, so the pager is already attached to this adapter when the subscription
     * is made.
     */
    private var sub: Subscription? = state.subscribe { updatePrevCurNext(it) }

    private fun updatePrevCurNext(appState: AppState) {
        val curNext = appState.let {
            arrayOf(it.state.back(it), it.state, it.state.ok(it))
        }
        onMain {
            if (!alive) return@onMain
            // An unchanged triple returns early, so pages are not rebuilt and the pager does not
            // jump.
            if (prevCurNext contentDeepEquals curNext) return@onMain
            prevCurNext = curNext
            this.notifyDataSetChanged()

            // The new current state is always in slot 1, so the pager animates back there.
            if (pager.currentItem != 1) {
                pager.setCurrentItem(1, true)
            }
        }
    }

    fun destroy() {
        alive = false
        // Run this at most once, because sub is cleared below and sub!! would throw.
        sub!!.unsubscribe()
        sub = null
    }

    override fun isViewFromObject(view: View, item: Any): Boolean = (item as Fragment).view === view
    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        // Removals and additions from one pager update share a single transaction that is started
        // lazily.
        if (curTrans == null) curTrans = fm.beginTransaction()
        curTrans!!.remove(item as Fragment)
    }

    override fun finishUpdate(container: ViewGroup) {
        if (curTrans != null) {
            // Allowing state loss lets the commit go through after state has been saved instead of
            // throwing.
            curTrans!!.commitAllowingStateLoss()
            curTrans = null
        }
    }
    override fun getCount(): Int = prevCurNext.size
    override fun saveState(): Parcelable? = null

    override fun getItemPosition(item: Any): Int {
        // The last matching slot wins
        var pos = POSITION_NONE
        // Each slot's own index picks its blank class, so a blank fragment matches only the slot
        // it was made for. POSITION_NONE tells the pager to destroy it.
        prevCurNext.forEachIndexed { i, s -> if (s.viewClass(i).isInstance(item)) pos = i }
        return pos
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val viewCls: KClass<*> = prevCurNext[position].viewClass(position)
        if (curTrans == null) curTrans = fm.beginTransaction()

        // The tag is the qualified class name. A fragment already holding it is reattached instead
        // of being built again.
        val fr: Fragment? = fm.findFragmentByTag(viewCls.qualifiedName!!)
        return if (fr != null) {
            curTrans!!.attach(fr)
            fr
        } else {
            @Suppress("UNCHECKED_CAST")
            val res = (viewCls.constructors.first().call() as Fragment)
            curTrans!!.add(container.id, res, viewCls.qualifiedName!!)
            res
        }
    }
}
