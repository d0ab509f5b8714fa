/*
 * Runs a camera2 capture from a front-facing camera into a YUV ImageReader, plus an optional
 * preview surface, and publishes its lifecycle as CameraIn values on an FSink. start sets Starting
 * and begins a chain in which each step starts the next from a callback: findCamera, openCamera,
 * openCapture and startCapture. The first started frame switches the state to Started. Every error
 * along the chain goes to fail, which emits Failed and tears down through cleanup. stop tears down
 * and ends the stream.
 */
package app.driver

import android.annotation.SuppressLint
import android.graphics.ImageFormat
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureFailure
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.hardware.camera2.params.OutputConfiguration
import android.hardware.camera2.params.SessionConfiguration
import android.media.ImageReader
import android.os.Build
import android.util.Range
import android.util.Size
import android.view.Surface

import app.ImageAvailableListener
import app.appPool
import app.lib.Failure
import app.lib.LogLevel
import app.lib.log

import io.lookback.froop.FSink
import io.lookback.froop.FStream

/**
 * State shared by the public calls and camera callbacks; the nullable fields are filled step by
 * step along the chain and cleared by cleanup, and status changes happen inside synchronized
 * blocks on this instance.
 */
class Capturer(
    var manager: CameraManager,
    val previewSurface: Surface?,
    val sink: FSink<CameraIn> = FSink(),
    var status: CaptureStatus = CaptureStatus.NotStarted,
    var output: ImageReader? = null,
    var outputs: List<Surface>? = null,
    var cameraId: String? = null,
    var size: Size? = null,
    var fps: Range<Int>? = null,
    var sensorRotation: Int? = null,
    var camera: CameraDevice? = null,
    var session: CameraCaptureSession? = null,
    var request: CaptureRequest? = null,
    var failedReason: String? = null
) {

    /**
     * Takes the first front-facing camera, derives size, fps range and rotation from its
     * characteristics, builds the reader and surface list, then continues with openCamera.
     */
    private fun findCamera() {
        try {
            val cameraIds = manager.cameraIdList
            // Assigned inside the search lambda, so after first returns it holds the matched
            // camera's characteristics.
            lateinit var characteristics: CameraCharacteristics
            // Throws when no front facing camera exists; handled by the catch below
            val cam = cameraIds.first { id ->
                characteristics = manager.getCameraCharacteristics(id)
                val facing = characteristics.get(CameraCharacteristics.LENS_FACING)
                facing == CameraCharacteristics.LENS_FACING_FRONT
            }
            if (cam == null) return fail("findCamera: Failed to find front facing camera")
            val streamMap = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)

            val sizes = streamMap?.getOutputSizes(ImageReader::class.java)
            if (sizes == null || sizes.isEmpty()) {
                return fail("findCamera: No output sizes")
            }
            // Prefer the size closest to 800x400, width weighted first
            sizes.sortBy { t ->
                Math.abs(800 - t.width) * 1000 + Math.abs(400 - t.height)
            }
            // For example 640x480 scores 160*1000+80 = 160080 and 1280x720 scores 480320, so
            // 640x480 sorts first; height only decides between equal width distances.
            val outputSize = sizes[0]
            val ranges = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES)
            if (ranges == null || ranges.isEmpty()) {
                return fail("findCamera: No output FPS ranges")
            }
            // Prefer the range closest to 5..15 fps, upper bound weighted first
            ranges.sortBy { t ->
                Math.abs(15 - t.upper) * 1000 + Math.abs(5 - t.lower)
            }
            // For example 7..15 scores 0+2 = 2 while 15..30 scores 15010, so 7..15 wins and later
            // becomes the auto-exposure target range.
            val range = ranges[0]
            fps = range
            val orientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION)
            // Only the four right angles pass through; any other value, including a missing key,
            // becomes 0.
            sensorRotation = when (orientation) {
                0, 90, 180, 270 -> orientation
                else -> 0
            }
            log(LogLevel.INFO, "findCamera: Found camera ${cam} size: ${outputSize}, rot: ${sensorRotation}")
            cameraId = cam
            size = outputSize
            // Holds at most two images at once; frames go to ImageAvailableListener on
            // cameraHandler.
            val reader = ImageReader.newInstance(outputSize.width, outputSize.height, ImageFormat.YUV_420_888, 2)
            output = reader
            reader.setOnImageAvailableListener(ImageAvailableListener(), cameraHandler)
            // The reader surface comes first and the preview is appended when given; this list
            // becomes both the session outputs and the request targets.
            val surfaces = arrayOf(reader.surface).toMutableList()
            if (previewSurface != null) {
                surfaces.add(previewSurface)
            }
            outputs = surfaces
            openCamera()
        } catch (e: Throwable) {
            fail("findCamera: Exception $e")
        }
    }

    @SuppressLint("MissingPermission")
    private fun openCamera() {
        try {
            // cameraId was set by findCamera just before; the device arrives later in onOpened.
            manager.openCamera(cameraId!!, object : CameraDevice.StateCallback() {
                // Close, disconnect and error all go to fail, which does nothing while the state
                // is NotStarted or Failed.
                override fun onClosed(camera: CameraDevice) {
                    fail("openCamera: Closed")
                }

                override fun onDisconnected(camera: CameraDevice) {
                    fail("openCamera: Disconnected")
                }

                override fun onError(camera: CameraDevice, error: Int) {
                    fail("openCamera: Error")
                }

                override fun onOpened(camera: CameraDevice) {
                    this@Capturer.camera = camera
                    openCapture()
                }
            }, cameraHandler)
        } catch (e: Throwable) {
            // SecurityException is rethrown as Failure; since this runs inside findCamera's try,
            // that catch turns it into a fail call.
            if (e is SecurityException) {
                throw Failure("SecurityException when opening camera", e)
            } else {
                fail("openCamera: Exception $e")
            }
        }
    }

    private fun openCapture() {
        try {
            val callback = object : CameraCaptureSession.StateCallback() {
                override fun onConfigureFailed(captureSession: CameraCaptureSession) {
                    fail("openCaptureSession: Failed")
                }

                override fun onConfigured(captureSession: CameraCaptureSession) {
                    session = captureSession
                    startCapture()
                }
            }
            // Before Android P the surface-list overload with cameraHandler is used; from P on
            // each surface is wrapped in an OutputConfiguration and callbacks run via appPool.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                camera!!.createCaptureSession(outputs!!, callback, cameraHandler);
            } else {
                val configs = mutableListOf<OutputConfiguration>()
                for (o in outputs!!) {
                    configs.add(OutputConfiguration(o));
                }
                val sessionConfig = SessionConfiguration(SessionConfiguration.SESSION_REGULAR, configs, appPool, callback)
                camera!!.createCaptureSession(sessionConfig)
            }
        } catch (e: Throwable) {
            fail("openCaptureSession: Exception $e")
        }
    }

    /**
     * Builds a record-template request with continuous video autofocus, auto exposure and the
     * chosen fps range, targeting every output, and repeats it.
     */
    private fun startCapture() {
        try {
            val builder = session!!.device.createCaptureRequest(CameraDevice.TEMPLATE_RECORD)
            builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO)
            builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON)
            builder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, fps!!)
            for (o in outputs!!) {
                builder.addTarget(o);
            }
            val req = builder.build()
            session!!.setRepeatingRequest(req, object : CameraCaptureSession.CaptureCallback() {
                override fun onCaptureBufferLost(
                    session: CameraCaptureSession,
                    request: CaptureRequest,
                    target: Surface,
                    frameNumber: Long
                ) {
                    fail("openCapture: BufferLost")
                }

                override fun onCaptureFailed(
                    session: CameraCaptureSession,
                    request: CaptureRequest,
                    failure: CaptureFailure
                ) {
                    fail("openCapture: Failed reason: ${failure.reason}")
                }

                override fun onCaptureStarted(
                    session: CameraCaptureSession,
                    request: CaptureRequest,
                    timestamp: Long,
                    frameNumber: Long
                ) {
                    // Locks the Capturer, not the callback object; the Starting check lets only
                    // the first started frame emit Started.
                    synchronized(this@Capturer) {
                        if (status == CaptureStatus.Starting) {
                            status = CaptureStatus.Started
                            update()
                        }
                    }
                }

                override fun onCaptureCompleted(
                    session: CameraCaptureSession,
                    request: CaptureRequest,
                    result: TotalCaptureResult
                ) {
                }

                override fun onCaptureProgressed(
                    session: CameraCaptureSession,
                    request: CaptureRequest,
                    partialResult: CaptureResult
                ) {
                }

                override fun onCaptureSequenceAborted(
                    session: CameraCaptureSession,
                    sequenceId: Int
                ) {
                }

                override fun onCaptureSequenceCompleted(
                    session: CameraCaptureSession,
                    sequenceId: Int,
                    frameNumber: Long
                ) {
                }
            }, cameraHandler)
        } catch (e: Throwable) {
            fail("openCapture: Exception $e")
        }
    }

    /**
     * Releases session, camera and reader and resets status to NotStarted so start can run again;
     * fps and sensorRotation keep their values until findCamera overwrites them.
     */
    fun cleanup() {
        failedReason = null
        request = null
        // Each release step has its own try so one throwing call does not skip the rest; the
        // session stops and closes before the camera closes.
        try {
            session?.stopRepeating()
        } catch (e: Throwable) {
        }
        try {
            session?.abortCaptures()
        } catch (e: Throwable) {
        }
        try {
            session?.close()
        } catch (e: Throwable) {
        }
        session = null
        try {
            camera?.close()
        } catch (e: Throwable) {
        }
        camera = null
        size = null
        cameraId = null
        outputs = null
        output?.setOnImageAvailableListener(null, null)
        output?.surface?.release()
        try {
            output?.close()
        } catch (e: Throwable) {
        }
        output = null
        status = CaptureStatus.NotStarted
    }

    /**
     * Acts only on a running capture: emits Failed with the reason, then cleanup leaves the state
     * at NotStarted; errors arriving afterwards are ignored.
     */
    fun fail(reason: String) {
        synchronized(this) {
            when (status) {
                CaptureStatus.NotStarted, CaptureStatus.Failed -> {}
                else -> {
                    status = CaptureStatus.Failed
                    failedReason = reason
                    log(LogLevel.INFO, reason)
                    update()
                    cleanup()
                }
            }
        }
    }

    /**
     * From NotStarted it starts the chain; in any other state it just returns the stream. Later
     * steps finish on callbacks after this returns, so the stream sees Starting, then Started or
     * Failed.
     */
    @SuppressLint("Recycle")
    fun start(): FStream<CameraIn> {
        synchronized(this) {
            when (status) {
                CaptureStatus.NotStarted -> {}
                else -> {
                    return sink.stream()
                }
            }
            status = CaptureStatus.Starting
            update()
            findCamera()
        }
        return sink.stream()
    }

    /**
     * Acts only on Starting or Started: cleanup resets to NotStarted, update emits that, then the
     * sink ends.
     */
    fun stop() {
        synchronized(this) {
            when (status) {
                CaptureStatus.Starting, CaptureStatus.Started -> {}
                else -> {
                    return
                }
            }
            cleanup()
            update()
            sink.end()
        }
    }

    /**
     * Maps status to a CameraIn and pushes it; Started needs output, size and sensorRotation set,
     * and Failed needs failedReason, which fail sets before this call and cleanup clears after.
     */
    fun update() {
        val update = when (status) {
            CaptureStatus.NotStarted -> {
                CameraIn.NotStarted
            }
            CaptureStatus.Starting -> {
                CameraIn.Starting
            }
            CaptureStatus.Started -> {
                CameraIn.Started(CameraCapture(output!!, size!!, sensorRotation!!))
            }
            CaptureStatus.Failed -> {
                CameraIn.Failed(failedReason!!)
            }
        }
        sink.update(update)
    }
}
