/*
 * Three states: optional, enabled or disabled; @Keep keeps the names under shrinking.
 */
package app

import androidx.annotation.Keep

@Keep
enum class MediaRequirement {
    Optional,
    Enabled,
    Disabled,
}
