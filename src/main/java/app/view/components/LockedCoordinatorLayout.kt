package app.view.components

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * A coordinator layout that does not handle touch events itself.
 */
class LockedCoordinatorLayout : CoordinatorLayout {
    
    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * The CoordinatorLayout implementation, which hands touches to child behaviors, is skipped.
     * Touches that reach the layout itself go back up to its parent.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // touch events are never consumed here
        return false
    }
}
