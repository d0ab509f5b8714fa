/*
 * Drives screen capture for MainActivity. State-stream triggers ask the user for a media
 * projection, and a granted result becomes a deferred projection factory. Once the service is in
 * the foreground, that factory feeds a virtual display drawing into an ImageReader, scaled to at
 * most MAX_SIZE. Each transition is published on the pool as a ScreenCap event through
 * sink.update, which feeds back into the state stream. currentlyRequestingScreen blocks
 * overlapping requests and is cleared on cancel, start or stop, while currentScreenCapture holds
 * the live capture that stopScreenSharing tears down.
 */
package app

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.PixelFormat
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.ImageReader
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionConfig
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.util.Size
import app.ServiceIn.ScreenCap
import app.lib.LogLevel
import app.lib.log
import app.lib.wellKnown
import io.lookback.froop.FStream

const val MAX_SIZE = 1024

/**
 * A single HandlerThread is started on first use and shared by the image listener, the projection
 * callback and the virtual display callbacks, so their work runs off the main thread.
 */
val screenHandler: Handler by lazy {
    val thread = HandlerThread("ScreenHandler")
    thread.start()
    Handler(thread.looper)
}

fun MainActivity.handleScreenSharingActivityResult(
    resultCode: Int,
    data: Intent?
) {
    if (resultCode == Activity.RESULT_OK && data != null) {
        // The projection is only wrapped here, not created; startScreenCapture invokes the lambda
        // later, and the !! throws there if the manager returns null.
        val mkProj = {
            mediaProjectionManager.getMediaProjection(resultCode, data)!!
        }
        onPool {
            sink.update(ScreenCap(ScreenIn.WaitForForeground(mkProj)))
        }
    } else { // any other result code is treated as canceled
        onPool {
            sink.update(ScreenCap(ScreenIn.NotStarted))
            currentlyRequestingScreen.set(false)
        }
    }
}

fun MainActivity.registerScreenSharingTriggers(state: FStream<AppState>) {
    // start on want+foreground
    state.filter {
        // Excluding failed captures keeps a failure from immediately triggering another permission
        // request while the user still wants sharing.
        it.isForeground && it.wantScr && it.screenCapture.canRequestSharing && !it.screenCapture.isFailed
    }.subscribe {
        requestScreenSharing()
    }
    // drop on !want
    state.filter {
        !it.wantScr && it.screenCapture !is ScreenIn.NotStarted
    }.subscribe {
        stopScreenSharing(ScreenIn.NotStarted)
    }
    // start capturing once the service is in foreground and a projection is available
    state.filter {
        // Capture starts only when both sharing is wanted and the service reports foreground,
        // since the projection factory was parked in WaitForForeground until then.
        it.wantScr && it.serviceForeground
    }.filterMap {
        it.screenCapture.takeMkProj()
    }.subscribe { mkProj ->
        onMain {
            startScreenCapture(mkProj, deviceRotation(AndroidApp.appContext))
        }
    }
}

fun MainActivity.requestScreenSharing() {
    // Only the caller that flips the flag from false to true proceeds, so repeated state emissions
    // open at most one system dialog until the flag is reset.
    if (!currentlyRequestingScreen.compareAndSet(false, true)) {
        return
    }
    onPool {
        sink.update(ScreenCap(ScreenIn.RequestSharing))
    }
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        val config = MediaProjectionConfig.createConfigForDefaultDisplay()
        val intent = mediaProjectionManager.createScreenCaptureIntent(config)
        startActivityForResult(intent, REQUEST_SCREEN_SHARING)
    } else {
        @Suppress("DEPRECATION") val intent = mediaProjectionManager.createScreenCaptureIntent()
        startActivityForResult(intent, REQUEST_SCREEN_SHARING)
    }
}

@SuppressLint("WrongConstant")
fun MainActivity.startScreenCapture(mkProj: () -> MediaProjection, deviceRotation: Int) {
    val systemInfo = app.driver.getSystemInfo()
    // scale down so that neither side exceeds MAX_SIZE
    var imageWidth = systemInfo.screenWidth
    var imageHeight = systemInfo.screenHeight
    // For example, 1080x2400 exceeds the limit on height, giving width 1080*(1024/2400)=460 and
    // height 1024.
    if (imageWidth > MAX_SIZE || imageHeight > MAX_SIZE) {
        if (imageWidth > imageHeight) {
            imageHeight = (imageHeight * (MAX_SIZE.toFloat() / imageWidth)).toInt()
            imageWidth = MAX_SIZE
        } else {
            imageWidth = (imageWidth * (MAX_SIZE.toFloat() / imageHeight)).toInt()
            imageHeight = MAX_SIZE
        }
    }
    // round width down to a multiple of 16 and scale height by the same factor
    val alignedWidth = imageWidth / 16 * 16
    // Continuing the example, 460 aligns down to 448, so height becomes 1024*(448/460)=997, giving
    // 448x997.
    if (imageWidth != alignedWidth) {
        imageHeight = (imageHeight * (alignedWidth.toFloat() / imageWidth)).toInt()
        imageWidth = alignedWidth
    }
    val mp = mkProj()
    log(LogLevel.INFO, "startScreenCapture " +
            "rot:$deviceRotation " +
            "width:$imageWidth height:$imageHeight",
        wellKnown(),
        systemInfo)
    // The reader holds at most two images at once, in RGBA_8888 at the scaled size.
    val imageReader = ImageReader.newInstance(imageWidth, imageHeight, PixelFormat.RGBA_8888, 2)
    imageReader.setOnImageAvailableListener(ImageAvailableListener(), screenHandler)
    val imageSurface = imageReader.surface
    val virtualDisplayFlags = DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR
    // From Android 14 a projection needs a registered callback before it makes a display.
    mp.registerCallback(object : MediaProjection.Callback() {}, screenHandler)
    val virtualDisplay = mp.createVirtualDisplay("screenCapture",
        /* width = */ imageWidth,
        /* height = */ imageHeight,
        /* densityDpi = */ systemInfo.screenDpi,
        /* flags = */ virtualDisplayFlags,
        /* surface = */ imageSurface,
        /* callback = */ object : VirtualDisplay.Callback() {
            override fun onPaused() {
                log(LogLevel.TRACE, "ScreenSharing virtualDisplay: pause")
            }
            override fun onResumed() {
                log(LogLevel.TRACE, "ScreenSharing virtualDisplay: resume")
            }
            override fun onStopped() {
                // A stopped display is treated as a failure, which releases the projection,
                // display and reader and publishes Failed.
                stopScreenSharing(ScreenIn.Failed("ScreenSharing virtualDisplay: stop"))
            }
        },
        /* handler = */ screenHandler)!!
    // The Size passed here is the unscaled screen size, kept alongside the smaller capture
    // dimensions.
    val screenCapture = ScreenCapture(
        deviceRotation,
        mkProj, mp, imageReader, virtualDisplay,
        Size(systemInfo.screenWidth, systemInfo.screenHeight))
    currentScreenCapture = screenCapture
    onPool {
        sink.update(ScreenCap(ScreenIn.Started(screenCapture)))
        // The request flag is cleared only after Started is published, so the request trigger
        // cannot fire in between.
        currentlyRequestingScreen.set(false)
    }
}

fun MainActivity.stopScreenSharing(toState: ScreenIn) {
    // Locking on the activity serializes stops from the display callback thread and the state
    // stream, so each capture is torn down once.
    synchronized(this) {
        currentlyRequestingScreen.set(false)
        val capture = currentScreenCapture
        // With no active capture, a request or a projection still waiting for the foreground is
        // dropped (NotStarted is published, so sharing can be asked for again); a stop reported
        // after the capture ended publishes nothing.
        if (capture == null) {
            if (toState is ScreenIn.NotStarted) onPool { sink.update(ScreenCap(toState)) }
            return
        }
        // Clearing the field before the asynchronous cleanup makes any later stop take the null
        // branch.
        currentScreenCapture = null
        if (toState is ScreenIn.Failed) log(LogLevel.INFO, toState.reason, wellKnown())
        onPool {
            try {
                capture.proj.stop()
                capture.virtual.release()
                capture.output.close()
            } catch (t: Throwable) {
                // failures while stopping the projection or releasing its display are ignored
            }
            // The new state is published even when stopping or releasing threw.
            sink.update(ScreenCap(toState))
        }
    }
}
