/*
 * Extension helpers for Android views: enabling buttons with a faded background, visibility
 * toggles, hiding the keyboard, debounced clicks, changing a switch without firing its listener,
 * and reading or writing positions as Position values. The debounced click helper relies on one
 * counter shared by every view in the process.
 */
package app.view.components

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat
import java.util.concurrent.atomic.AtomicLong

const val CLICK_DELAY_MILLIS = 100L

/**
 * Shared by all views, so a newer click on any view cancels the pending delivery of an earlier
 * one.
 */
private val delayClickCount = AtomicLong(0)


var Button.enabled: Boolean
    get() = isEnabled
    set(value) {
        isEnabled = value
        // Alpha runs from 0 to 255, so a disabled button's background is drawn at a quarter
        // opacity.
        background.alpha = if (value) 255 else 64
    }

fun View.setVisible(value: Boolean) {
    // INVISIBLE keeps the view's layout space, unlike setGone, which frees it.
    visibility = if (value) View.VISIBLE else View.INVISIBLE
}

fun View.getGone(): Boolean = visibility == View.GONE

fun View.setGone(value: Boolean) {
    visibility = if (value) View.GONE else View.VISIBLE
}

val MotionEvent.position: Position
    get() = Position(
        rawX,
        rawY
    )

fun View.hideKeyboard() {
    // Without an Activity context, nothing is hidden.
    if (context is Activity) {
        val imm = context.getSystemService(
            Context.INPUT_METHOD_SERVICE
        ) as InputMethodManager

        imm.hideSoftInputFromWindow(windowToken, 0)
    }
}

fun View.setDelayOnClickListener(listener: ((View) -> Unit)?) {
    if (listener == null) {
        setOnClickListener(null)
    } else {
        setOnClickListener { v ->
            val count = delayClickCount.incrementAndGet()

            // Only the latest click within the delay is delivered
            postDelayed({
                // A click stamped 5, followed within 100 ms by a click stamped 6, sees 6 here and
                // is dropped.
                if (delayClickCount.get() == count) {
                    listener(v)
                }
            }, CLICK_DELAY_MILLIS)
        }
    }
}

@SuppressLint("DiscouragedPrivateApi")
fun SwitchCompat.setCheckedWithoutEvent(value: Boolean) {
    // Detach the current listener so changing the state does not notify it
    val field = CompoundButton::class
        .java
        .getDeclaredField("mOnCheckedChangeListener")

    field.isAccessible = true
    // Reflection reads the private listener field, which may be null, so it can be reattached
    // after the change.
    val listener = field.get(this) as CompoundButton.OnCheckedChangeListener?

    setOnCheckedChangeListener(null)
    isChecked = value
    setOnCheckedChangeListener(listener)
}

var WindowManager.LayoutParams.position: Position
    get() = Position(
        x.toFloat(),
        y.toFloat()
    )
    set(value) {
        x = value.x
        y = value.y
    }

var View.position: Position
    get() = Position(
        x,
        y
    )
    set(value) {
        x = value.fx
        y = value.fy
    }
