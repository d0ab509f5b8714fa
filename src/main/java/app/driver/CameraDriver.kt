/*
 * Turns camera Start and Stop commands into one stream of CameraIn states. Both subscriptions
 * share a single Capturer slot, so at most one capturer is kept at a time.
 */
package app.driver

import android.content.Context
import android.hardware.camera2.CameraManager
import android.media.ImageReader
import android.os.Handler
import android.os.HandlerThread
import io.lookback.froop.FStream
import io.lookback.froop.flatten

/**
 * The thread starts on first use, and this one looper handler is then shared.
 */
val cameraHandler: Handler by lazy {
    val thread = HandlerThread("CameraHandler")
    thread.start()
    Handler(thread.looper)
}

fun CameraDriver(out: FStream<CameraOut>): FStream<CameraIn> {
    var cap: Capturer? = null
    out.narrow<CameraOut.Stop>().subscribe {
        cap?.stop()
        cap = null
    }
    // Each Start maps to its new capturer's stream, and flatten joins those streams into the
    // returned one.
    return out.narrow<CameraOut.Start>()
        .map {
            val cameraManager = it.activity.getSystemService(Context.CAMERA_SERVICE) as CameraManager
            // A repeated Start stops the earlier capturer before replacing it.
            cap?.stop()
            cap = Capturer(cameraManager, it.previewSurface)
            cap!!.start()
        }.flatten()
}

// Drains and discards every pending image of the reader.
fun imageToVoid(reader: ImageReader) {
    do {
        val image = reader.acquireLatestImage()
        // The loop ends at the first null, once no image is pending.
        image?.close()
    } while (image != null)
}
