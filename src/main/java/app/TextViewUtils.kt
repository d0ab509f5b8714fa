/*
 * Resets a text view's side margins to the fraction of them that the system font scale exceeds 1.
 * Nothing changes at scale 1 or below.
 */
package app

import android.content.res.Resources
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

class TextViewUtils {
	companion object {
		fun dynamicMargins(textView: TextView, resources: Resources) {
			// Scale the left and right margins by the amount the font scale exceeds 1
			val multiplier = resources.configuration.fontScale
			if (multiplier > 1) {
				val layoutParams = textView.layoutParams as ConstraintLayout.LayoutParams
				val diff = multiplier - 1
				// Example: font scale 1.3 and a left margin of 100 px give 30 px. Top and bottom
				// margins are set to 0, and each further call shrinks the margins again.
				val leftM = (layoutParams.leftMargin * diff).toInt()
				val rightM = (layoutParams.rightMargin * diff).toInt()
				layoutParams.setMargins(leftM, 0, rightM, 0)
				textView.layoutParams = layoutParams
			}
		}
	}
}
