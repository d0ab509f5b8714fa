/*
 * A button that, after the normal measure, lays out its text with StaticLayout at the width left
 * inside its padding. It grows its measured height when that text, scaled by the system font
 * scale, needs more room than the standard measure gave.
 */
package app.view.components

import android.content.Context
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

class DynamicHeightButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatButton(context, attrs, defStyleAttr) {
    init {
        includeFontPadding = true
    }

    /**
     * Reused for every layout, and recopied from the button's paint, colour and drawable state on
     * each measure.
     */
    private val layoutPaint = TextPaint()
    private var layout: StaticLayout? = null

    private fun updateLayout() {
        val textLimitWidth = (measuredWidth - paddingLeft - paddingRight)
        val text = text.toString()
        layoutPaint.textSize = textSize
        layoutPaint.typeface = paint.typeface
        layoutPaint.color = currentTextColor
        layoutPaint.drawableState = drawableState

        layout = when {
            // we have not been measured in turn, so draw what we can (as a single line)
            textLimitWidth <= 0 -> StaticLayout.Builder.obtain(text, 0, text.length, layoutPaint, 0)
                .setAlignment(Layout.Alignment.ALIGN_CENTER)
                .setLineSpacing(lineSpacingExtra, lineSpacingMultiplier)
                .build()
            // if we fit onto a single line, draw as single line
            layoutPaint.measureText(text).toInt() <= textLimitWidth -> StaticLayout.Builder.obtain(text, 0, text.length, layoutPaint, textLimitWidth)
                .setAlignment(Layout.Alignment.ALIGN_CENTER)
                .setLineSpacing(lineSpacingExtra, lineSpacingMultiplier)
                .build()
            // if we fit onto multiple lines, draw as multiline
            else -> StaticLayout.Builder.obtain(text, 0, text.length, layoutPaint, textLimitWidth.coerceAtLeast(0))
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setLineSpacing(lineSpacingExtra, lineSpacingMultiplier)
                .build()
        }
    }

    /**
     * The height only ever grows, to the average line height times the line count times fontScale.
     * Example: a 90 px layout of 3 lines gives 30 × 3 = 90, and at fontScale 1.3 that becomes 117,
     * so a measured height of 100 is raised to 117. Integer division drops any per-line remainder.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        updateLayout()

        val fontScale = resources.configuration.fontScale
        val scaledHeight = ((layout?.let { it.height / it.lineCount } ?: 0) * (layout?.lineCount ?: 1) * fontScale).toInt()
        if (scaledHeight > measuredHeight)
            setMeasuredDimension(measuredWidth, scaledHeight)
    }

}
