/*
 * Builds device description strings once, when first initialised: the OS release with SDK level
 * and kernel version, and a model name that gets the manufacturer added in front when the model
 * lacks it.
 */
package app.lib

import android.os.Build
import android.text.TextUtils

import java.util.Locale

const val AppVersion = "2.8.4.2478"

val androidVersion =
    "${Build.VERSION.RELEASE} (SDK: ${Build.VERSION.SDK_INT}, OS: ${System.getProperty("os.version")})"

private fun capitalizeWords(s: String): String {
    if (TextUtils.isEmpty(s)) {
        return s
    }
    // Lowercasing first means only the letter that starts each word ends up upper case, so "GALAXY
    // s5" becomes "Galaxy S5".
    val arr = s.lowercase(Locale.ROOT).toCharArray()
    var capitalizeNext = true
    val phrase = StringBuilder()

    arr.forEach { c ->
        if (capitalizeNext && Character.isLetter(c)) {
            phrase.append(Character.toUpperCase(c))
            capitalizeNext = false
            return@forEach
        } else if (Character.isWhitespace(c)) {
            capitalizeNext = true
        }
        phrase.append(c)
    }

    return phrase.toString()
}

val androidModelName: String = run {
    val manufacturer = Build.MANUFACTURER
    val model = Build.MODEL
    // The containment check is case-sensitive. If it matches, only the capitalized model is shown;
    // otherwise the model follows the capitalized manufacturer unchanged.
    if (model.contains(manufacturer)) {
        capitalizeWords(model)
    } else {
        "${capitalizeWords(manufacturer)} $model"
    }
}
