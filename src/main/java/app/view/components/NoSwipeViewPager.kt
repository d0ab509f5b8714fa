/*
 * A view pager that neither intercepts nor handles touch events, so swiping never changes the page
 * and pages change only when code sets them.
 */
package app.view.components

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class NoSwipeViewPager : ViewPager {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Returning false leaves every touch to the current page's own child views.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return false
    }
}
