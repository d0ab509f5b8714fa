package app

import android.media.ImageReader
import app.driver.imageToVoid

/**
 * Drains and discards the frames of a reader that nothing else consumes.
 */
class ImageAvailableListener : ImageReader.OnImageAvailableListener {
    override fun onImageAvailable(reader: ImageReader) = imageToVoid(reader)
}
