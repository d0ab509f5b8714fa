package app.view.components

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.PaintDrawable
import android.view.View
import android.widget.RelativeLayout

/**
 * Handle animations of red tap circles.
 */
class TapAnimation(
        private val ctx: Context,
        private val tapLayout: RelativeLayout,
        private val x: Float,
        private val y: Float
) {
    @JvmField
    var duration: Int = 400

    @JvmField
    var size: Int = 40

    /**
     * Set the duration (milliseconds) of the animation.
     */
    fun setDuration(duration: Int): TapAnimation {
        this.duration = duration
        return this
    }

    /**
     * Set the (diameter) size of the circle in pixels.
     */
    fun setSize(size: Int): TapAnimation {
        this.size = size
        return this
    }

    /**
     * Start the animation.
     */
    fun start() {
        // create view
        val tapView = View(ctx)
        tapView.background = PaintDrawable(Color.RED).apply {
            // A radius of half the size turns the square into a circle; size 40 gives radius 20.
            setCornerRadius(size * 0.5f)
        }

        // animate view
        // x and y become the top-left margins, so the circle's corner, not its centre, sits at
        // that point.
        tapLayout.addView(tapView, RelativeLayout.LayoutParams(size, size).apply {
            leftMargin = x.toInt()
            topMargin = y.toInt()
        })

        // Grows to twice the size while fading out. The end action removes the view so finished
        // circles don't pile up in tapLayout.
        tapView.animate()
                .scaleX(2.0f)
                .scaleY(2.0f)
                .alpha(0.0f)
                .setDuration(duration.toLong())
                .withEndAction { tapLayout.removeView(tapView) }
                .start()
    }
}
