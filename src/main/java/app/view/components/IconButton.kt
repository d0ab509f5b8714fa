/*
 * A button that shows a drawable, taken from the icon attribute or from setIcon, as an image span
 * over a leading space before its label. It rebuilds that label on measure whenever the text lacks
 * the span.
 */
package app.view.components

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.InsetDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatButton
import app.R

class IconButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatButton(context, attrs, defStyleAttr) {

    private var icon: Drawable? = null

    fun setIcon(icon: Drawable?) {
        this.icon = icon
        updateButtonLabel()
    }

    init {
        val a = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.IconButton,
            defStyleAttr,
            0
        )
        try {
            icon = a.getDrawable(R.styleable.IconButton_icon)
        } finally {
            a.recycle()
        }
        updateButtonLabel()
    }

    private fun updateButtonLabel() {
        // With no icon, the label stays exactly as set.
        val icon: Drawable = icon ?: return

        val sb = SpannableStringBuilder()
        // The leading space is the single character the image span covers, range 0 to 1.
        val sp =" $text"
        sb.append(sp)

        // ImageSpan sizes the icon from these bounds, so without them the icon would have no size.
        icon.setBounds(0, 0, icon.intrinsicWidth, icon.intrinsicHeight)

        // Ten dp moves the icon right inside the InsetDrawable, and the negative right inset and
        // the negative left padding below pull it back; at density 2 this is 20 px.
        val inset = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 10f, context.resources.displayMetrics
        ).toInt()

        val imgSpan = ImageSpan(
            InsetDrawable(icon, inset, 0, -inset, 0).apply {
                setBounds(0, 0, icon.intrinsicWidth, icon.intrinsicHeight)
            },
            DynamicDrawableSpan.ALIGN_CENTER
        )
        sb.setSpan(imgSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        setPadding(-inset, 0, 0, 0)
        setText(sb)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Only a label set since the last pass lacks the icon; setting a labelled one again would
        // add another space and lay the button out again.
        if ((text as? Spanned)?.getSpans(0, text.length, ImageSpan::class.java).isNullOrEmpty()) updateButtonLabel()
    }
}
