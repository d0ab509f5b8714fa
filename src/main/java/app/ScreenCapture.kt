/*
 * Groups one screen capture's pieces: the projection and a factory that makes one, the ImageReader
 * output, the VirtualDisplay, its size and rotation.
 */
package app

import android.hardware.display.VirtualDisplay
import android.media.ImageReader
import android.media.projection.MediaProjection
import android.util.Size

data class ScreenCapture(
	val rotation: Int,
	val mkProj: () -> MediaProjection,
	val proj: MediaProjection,
	val output: ImageReader,
	val virtual: VirtualDisplay,
	val size: Size,
)
