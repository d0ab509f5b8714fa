/*
 * Names the recorder kinds in lowercase; @Keep keeps these constant names from being renamed.
 */
package app

import androidx.annotation.Keep

@Keep
enum class RecorderType {
    chrome_ext,
    android_participate,
    ios_participate,
    lookfox,
    nebula,
    goteam,
    magneto,
    upload,
    dormammu,
    ios_sdk,
    unknown
}
