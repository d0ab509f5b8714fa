/*
 * Names the three text formats: plain, HTML and stripped. @Keep preserves the names.
 */
package app

import androidx.annotation.Keep

@Keep
enum class TextFormat {
	Plain,
	HTML,
	Stripped
}
