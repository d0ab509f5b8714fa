/*
 * Carries two optional strings, one for screen and one for camera.
 */
package app

import androidx.annotation.Keep

@Keep
data class LiveStreamMap(val screen: String?, val camera: String?)
