/*
 * Holds one immutable snapshot of the recording device and app, with its memory figures nested in
 * RecorderMemoryInput.
 */
package app

import androidx.annotation.Keep

/**
 * Every field is nullable, so any of them may be absent.
 */
@Keep
data class RecorderInput(
    val udid: String?,
    val platform: Platform?,
    val recorderType: RecorderType?,
    val userLanguage: String?,
    val applicationVersion: String?,
    val operatingSystemVersion: String?,
    val browserVersion: String?,
    val userDeviceName: String?,
    val deviceModel: String?,
    val applicationBundleId: String?,
    val memory: RecorderMemoryInput?
)
