/*
 * Shows a view as a separate overlay window that the user can drag, and reports each drag's end
 * and each short tap to a FloatingButtonDelegate. On touch down, the listener records the offset
 * between the window and the finger. On each move it places the window at that offset. On release
 * it sends the view's screen location and decides whether the touch was a tap. The window is added
 * and removed through attached.
 */
package app.view.components

import android.annotation.SuppressLint
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import app.AndroidApp
import app.lib.LogLevel
import app.lib.log
import app.onMain

@SuppressLint("ClickableViewAccessibility")
class FloatingButton(val windowManager: WindowManager, val view: View, val delegate: FloatingButtonDelegate) {
    private val density = AndroidApp.appContext.resources.displayMetrics.density
    /**
     * The overlay window type depends on the API level, and the window is not focusable, so key
     * input goes to the windows behind it.
     */
    private val params = WindowManager.LayoutParams(
        WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
        else
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT
    )
    private var initial: Position? = null

    private var attachedState = false

    var attached: Boolean
        get() = attachedState
        set(value) {
            // The flag is compared and changed inside the onMain block, so setting the value it
            // already holds neither adds the view twice nor removes a view that is not there.
            onMain {
                if (attachedState != value) {
                    attachedState = value
                    if (value)
                        windowManager.addView(view, params)
                    else
                        windowManager.removeView(view)
                }
            }
        }

    init {
        moveToStartPosition()
        view.setOnTouchListener { _, event ->
            val current = event.position.copy(fx = startPos.fx)
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    initial = params.position.let { pos ->
                        pos - current
                    }
                    startPos = current
                    downTime = System.currentTimeMillis()
                }
                MotionEvent.ACTION_MOVE -> initial?.let { init ->
                    val next = init + current
                    move(next)
                }
                MotionEvent.ACTION_UP -> {
                    // Example: a move of 20 px at density 2.5 is 8 dp, so a release after 200 ms
                    // counts as a click.
                    val distance = current distance startPos
                    val distanceDp = distance / density
                    initial = null
                    val loc = IntArray(2)
                    view.getLocationOnScreen(loc)
                    val savePos = Position(loc[0].toFloat(), loc[1].toFloat())
                    delegate.onMove(savePos)
                    val deltaTime = System.currentTimeMillis() - downTime
                    log(LogLevel.TRACE, "MotionEven.ACTION_UP deltaTime: $deltaTime distance: $distanceDp")
                    // a short touch that barely moved counts as a click
                    if (deltaTime < 300 && distanceDp < 10)
                        delegate.onClick()
                }
            }
            // Not consuming the event leaves the view's own touch handling running.
            false
        }
    }

    /**
     * Initialized after init runs, which works only because the touch listener reads these values
     * on later events.
     */
    private var startPos = Position(0f, 0f)
    private var downTime: Long = 0

    fun move(moveTo: Position) {
        params.position = moveTo
        windowManager.updateViewLayout(view, params)
    }

    @SuppressLint("RtlHardcoded")
    fun moveToStartPosition() {
        // The start position comes from the delegate in dp, so (16, 100) at density 3 places the
        // window 48 px and 300 px from the top left.
        params.gravity = Gravity.TOP or Gravity.LEFT
        delegate.startingPosition().let { pos ->
            params.x = (pos.x * density).toInt()
            params.y = (pos.y * density).toInt()
        }
    }
}
