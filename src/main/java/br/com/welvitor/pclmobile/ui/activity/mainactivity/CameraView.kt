/*
 * A SurfaceView that drives a Camera2 device: it streams frames to the view's own surface and to a
 * two-buffer YUV ImageReader whose frames go to a listener, and it can add a MediaRecorder surface
 * to record MP4. startCamera starts a HandlerThread, takes the first camera id and opens it;
 * onOpened builds the preview request and session, and the session callback reapplies the stored
 * zoom and starts the repeating request. Camera switching and recording start and stop run on a
 * single-thread executor, and each rebuilds the session with a different surface list. All
 * sessions share one request builder, so its targets, crop region and AF/AE keys carry over
 * between sessions. isCameraStarting blocks overlapping starts until a session is configured or
 * opening fails.
 */
package br.com.welvitor.pclmobile.ui.activity.mainactivity

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.ImageFormat
import android.graphics.Rect
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.hardware.camera2.params.MeteringRectangle
import android.hardware.camera2.params.OutputConfiguration
import android.hardware.camera2.params.SessionConfiguration
import android.media.CamcorderProfile
import android.media.Image
import android.media.ImageReader
import android.media.MediaRecorder
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.util.AttributeSet
import android.util.Log
import android.util.SparseIntArray
import android.view.Surface
import android.view.SurfaceView
import android.widget.Toast

import androidx.core.math.MathUtils

import br.com.welvitor.lib.logger.Logger
import br.com.welvitor.lib.utils.FileUtils

import java.io.File
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import kotlin.math.max

class CameraView : SurfaceView {
    /**
     * Set by both onConfigured callbacks and cleared by stopCamera; setRepeatingRequest and
     * setCapture do nothing while it is null, and stopRecording reads it to decide whether to
     * rebuild the preview session.
     */
    private var mCaptureSession: CameraCaptureSession? = null
    /**
     * One builder is shared by every session, so zoom, focus and the recorder target set on it
     * persist until changed; createCameraPreview replaces it, which drops the earlier keys.
     */
    private var mPreviewRequestBuilder: CaptureRequest.Builder? = null
    private var camDevice: CameraDevice? = null
    /**
     * Assigned in createCameraPreview, so startRecordingVideo and stopRecording need a preview to
     * have been created first.
     */
    private lateinit var previewSurface: Surface
    private lateinit var readerSurface: Surface

    // Record
    private lateinit var mMediaRecorder: MediaRecorder
    /**
     * Becomes true only after the recording session is configured and the recorder started;
     * stopRecording returns at once while it is false.
     */
    private var mIsRecordingVideo: Boolean = false
    private lateinit var recorderSurface: Surface

    // Zoom and Focus
    private var cropRegion: Rect? = null
    /**
     * The 0..1 value last passed to setZoom; sessionStateCallback reapplies it on each new preview
     * session.
     */
    private var lastLinearZoom = 0.0f

    /**
     * Step of the lock handshake that captureCallback reads on each completed capture.
     */
    private var mState = State.PREVIEW
    private var isAeAfLocked = false
    private var cameraId: String = ""

    /**
     * Runs device callbacks, ImageReader frames, capture results and, below API 28, session
     * callbacks; startCamera replaces it on each call.
     */
    private var mBackgroundThread: HandlerThread? = null
    private var mBackgroundHandler: Handler? = null
    private lateinit var mReader: ImageReader
    /**
     * Display rotation: gives the recorder orientation hint through DEFAULT_ORIENTATIONS and makes
     * setFocus mirror the touch point at ROTATION_270.
     */
    private var mOrientation = Surface.ROTATION_90

    private var mListener: CameraViewListener? = null

    /**
     * Used both for the ImageReader and for the recorder video size; a change from setResolution
     * takes effect at the next preview or recording setup.
     */
    private var imageWidth = 1280
    private var imageHeight = 720

    /**
     * Read from SCALER_AVAILABLE_MAX_DIGITAL_ZOOM only in startCamera, so toggleCamera keeps the
     * value of the first camera.
     */
    private var maxZoomLevel: Float = 1f
    private var minZoomLevel: Float = 1f

    /**
     * The ratio from the last setZoom that did not throw; it is not clamped to the range of the
     * camera.
     */
    private var ratioZoom: Float = 1f

    // Performance
    private var isCameraStarting = false
    /**
     * Resolved from the view's context on first use.
     */
    private val manager: CameraManager by lazy {
        context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
    }

    /**
     * One thread serializes camera switches and recording start and stop, and from API 28 it also
     * runs the session state callbacks, so these never overlap.
     */
    private val cameraExecutor: ExecutorService by lazy {
        Executors.newSingleThreadExecutor()
    }

    /**
     * onCameraFrame runs on the background thread, and the image is closed as soon as it returns,
     * so it must not be kept; onFocusLock fires from captureCallback when a result arrives in
     * WAITING_LOCK.
     */
    interface CameraViewListener {
        fun onCameraFrame(image: Image)

        fun onFocusLock()
    }

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
    ) : super(context, attrs, defStyleAttr)

    fun setResolution(
        width: Int,
        height: Int,
    ) {
        this.imageWidth = width
        this.imageHeight = height
    }

    fun setCameraViewListener(listener: CameraViewListener) {
        mListener = listener
    }

    /**
     * Returns true when a switch was queued and false for the current id or while a start is in
     * progress. The close and reopen run on cameraExecutor and use the existing background
     * handler, so startCamera must have run first.
     */
    fun toggleCamera(camId: String): Boolean {
        if (camId != cameraId && !isCameraStarting) {
            isCameraStarting = true
            Log.d(TAG, "Toggle Camera")
            cameraExecutor.execute {
                cameraId = camId
                camDevice?.close()
                openCamera()
            }

            return true
        }
        return false
    }

    // Camera
    fun startCamera() {
        Log.d(TAG, "Start Camera")
        // Re-entry guard; the flag is cleared by session configuration, configure failure, device
        // error or disconnect, or an access error in openCamera.
        if (!isCameraStarting) {
            isCameraStarting = true
        } else {
            return
        }

        mBackgroundThread?.quitSafely()
        mBackgroundThread = HandlerThread("CameraBackground").also { it.start() }
        mBackgroundHandler = Handler(mBackgroundThread!!.looper)

        // Always the first id the manager lists, whatever its facing.
        cameraId = manager.cameraIdList[0]
        val cameraSpecs = manager.getCameraCharacteristics(cameraId)
        maxZoomLevel = cameraSpecs.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM)!!

        openCamera()
    }

    fun stopCamera() {
        // Cleared before stopRecording is queued, so its work builds no new session on the device
        // closed here.
        mCaptureSession = null
        stopRecording()
        Log.d(TAG, "Stopping Camera")
        camDevice?.close()
    }

    @SuppressLint("MissingPermission")
    private fun openCamera() {
        Log.d(TAG, "OpenCamera")
        try {
            // The result arrives in cameraStateCallback on the background handler.
            manager.openCamera(cameraId, cameraStateCallback, mBackgroundHandler)
        } catch (e: CameraAccessException) {
            e.printStackTrace()
            // Cleared so that a later startCamera or toggleCamera is not blocked.
            isCameraStarting = false
        }
    }

    /**
     * A new builder is created here, so earlier crop and focus keys are gone until
     * sessionStateCallback calls setZoom again.
     */
    private fun createCameraPreview() {
        Log.d(TAG, "Creating camera preview")
        try {
            mPreviewRequestBuilder = camDevice!!.createCaptureRequest(
                CameraDevice.TEMPLATE_PREVIEW
            )

            // Two buffers. acquireLatestImage drops older frames, so a slow listener skips frames
            // instead of stalling the camera. The reader of an earlier preview is closed first.
            if (::mReader.isInitialized) mReader.close()
            mReader = ImageReader.newInstance(
                imageWidth,
                imageHeight,
                ImageFormat.YUV_420_888,
                2
            )

            mReader.setOnImageAvailableListener(
                {
                    val image = it.acquireLatestImage() ?: return@setOnImageAvailableListener

                    mListener!!.onCameraFrame(image)

                    // Closing returns the buffer; with only two buffers, frames held open would
                    // stall the reader.
                    image.close()
                },
                mBackgroundHandler
            )

            // The SurfaceView's own surface, which shows the preview on screen.
            previewSurface = holder.surface
            readerSurface = mReader.surface

            mPreviewRequestBuilder!!.addTarget(previewSurface)
            mPreviewRequestBuilder!!.addTarget(readerSurface)

            createCaptureSession(
                listOf(previewSurface, readerSurface),
                sessionStateCallback
            )
        } catch (e: CameraAccessException) {
            e.printStackTrace()
            Logger.e(TAG, "Error while creating camera preview", e)
        }
    }

    /**
     * Creates the records folder if needed, then prepares a recorder that writes to a file named
     * by the current epoch milliseconds. Frame rate and bit rate come from the 720p
     * CamcorderProfile, while the frame size is imageWidth by imageHeight.
     */
    private fun setupVideoRecorder() {
        File(FileUtils.getExternalFilesDir(context), RECORDS_FOLDER).apply {
            if (!exists()) {
                if (!mkdirs()) {
                    throw IOException("Unable to create records folder")
                }
            }
        }

        val outputFile = File(
            /*parent =*/
            FileUtils.getExternalFilesDir(context),
            /*child =*/
            "$RECORDS_FOLDER/${System.currentTimeMillis()}.mp4"
        )

        val profile = CamcorderProfile.get(CamcorderProfile.QUALITY_720P)

        mMediaRecorder = MediaRecorder()
        mMediaRecorder.apply {
            setVideoSource(MediaRecorder.VideoSource.SURFACE)
            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            setOutputFile(outputFile)
            setVideoFrameRate(profile.videoFrameRate)
            setVideoSize(imageWidth, imageHeight)
            setVideoEncodingBitRate(profile.videoBitRate)
            setVideoEncoder(MediaRecorder.VideoEncoder.H264)
            // Display rotation mapped to degrees, for example ROTATION_90 gives a hint of 0.
            setOrientationHint(DEFAULT_ORIENTATIONS.get(mOrientation))
            // prepare must follow all the setters; the recorder surface read below is valid only
            // after it.
            prepare()
        }

        recorderSurface = mMediaRecorder.surface
    }

    /**
     * The recorder target is added to the shared builder before the new session is built;
     * recording itself starts in videoRecordStateCallback once that session is configured.
     */
    fun startRecordingVideo() {
        Log.d(TAG, "Start Recording")
        cameraExecutor.execute {
            try {
                setupVideoRecorder()
            } catch (e: IOException) {
                // No folder or a failed prepare aborts this recording only.
                Logger.e(TAG, "Unable to start recording", e)
                return@execute
            }

            mPreviewRequestBuilder!!.addTarget(recorderSurface)
            createCaptureSession(
                listOf(previewSurface, readerSurface, recorderSurface),
                videoRecordStateCallback
            )
        }
    }

    /**
     * From API 28 the session callbacks run on cameraExecutor, below it on the background handler,
     * so the same callback runs on different threads by API level.
     */
    @Suppress("DEPRECATION")
    private fun createCaptureSession(
        surfaceList: List<Surface>,
        stateCallback: CameraCaptureSession.StateCallback,
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val sessionConfig = SessionConfiguration(
                SessionConfiguration.SESSION_REGULAR,
                surfaceList.map { OutputConfiguration(it) },
                cameraExecutor,
                stateCallback
            )

            camDevice!!.createCaptureSession(sessionConfig)
        } else {
            camDevice!!.createCaptureSession(surfaceList, stateCallback, mBackgroundHandler)
        }
    }

    /**
     * Queued on cameraExecutor, so it runs after any pending start or switch. It stops and
     * releases the recorder and removes its target before the preview-only session is rebuilt.
     */
    fun stopRecording() {
        Log.d(TAG, "Stop Recording")
        cameraExecutor.execute {
            if (!mIsRecordingVideo) return@execute
            mIsRecordingVideo = false

            mMediaRecorder.stop()
            mMediaRecorder.release()
            mPreviewRequestBuilder!!.removeTarget(recorderSurface)

            // Rebuilds the preview-only session unless the view's surface is already gone or the
            // camera is stopping.
            if (previewSurface.isValid && mCaptureSession != null) {
                createCaptureSession(
                    listOf(previewSurface, readerSurface),
                    sessionStateCallback
                )
            }
        }
    }

    /**
     * Snapshots the builder as it is now and replaces any earlier repeating request.
     */
    private fun setRepeatingRequest() {
        mCaptureSession?.setRepeatingRequest(
            mPreviewRequestBuilder!!.build(),
            captureCallback,
            mBackgroundHandler
        )
    }

    /**
     * One-shot request carrying the builder's current keys, including any AF or AE triggers set
     * just before it.
     */
    private fun setCapture() {
        mCaptureSession?.capture(
            mPreviewRequestBuilder!!.build(),
            captureCallback,
            mBackgroundHandler
        )
    }

    /**
     * Returns only back-facing ids, in the manager's order; ids with other or no LENS_FACING are
     * skipped.
     */
    fun getAvailableCameras(): List<String> {
        Log.d(TAG, "Getting available cameras")

        val cameraIdList: MutableList<String> = mutableListOf()
        for (id in manager.cameraIdList) {
            val cameraSpecs = manager.getCameraCharacteristics(id)

            val lensFacing = cameraSpecs.get(CameraCharacteristics.LENS_FACING)
            when (lensFacing) {
                CameraMetadata.LENS_FACING_BACK -> cameraIdList.add(id)
                else -> {}
            }
        }

        return cameraIdList
    }

    // Utils
    fun getActiveCamera() = cameraId
    fun getMaxZoom() = maxZoomLevel

    /**
     * Maps a 0..1 value linearly to a ratio between min and max zoom and crops a centered sensor
     * rectangle to match. With max 4, zoom 0.5 and a 4000x3000 array, the ratio is 2.5, the half
     * sizes are 800 and 600, and the crop is (1200, 900, 2800, 2100). It returns that ratio, or 0
     * if anything throws.
     */
    fun setZoom(zoom: Float): Float {
        try {
            lastLinearZoom = zoom

            val ratio = minZoomLevel + zoom * (maxZoomLevel - minZoomLevel)
            val cameraSpecs = manager.getCameraCharacteristics(cameraId)

            val sensorArraySize: Rect =
                cameraSpecs.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE)!!
            // Clamping only bounds the crop; the returned ratio is not clamped.
            val currentZoom = MathUtils.clamp(
                ratio,
                1f,
                maxZoomLevel
            )

            val centerX = sensorArraySize.width() / 2
            val centerY = sensorArraySize.height() / 2
            val deltaX = 0.5f * sensorArraySize.width() / currentZoom
            val deltaY = 0.5f * sensorArraySize.height() / currentZoom

            cropRegion = Rect(
                (centerX - deltaX).toInt(),
                (centerY - deltaY).toInt(),
                (centerX + deltaX).toInt(),
                (centerY + deltaY).toInt()
            )
            // The next completed result then fires onFocusLock, which also happens after every
            // session start because onConfigured calls setZoom.
            mState = State.WAITING_LOCK

            mPreviewRequestBuilder!!.set(CaptureRequest.SCALER_CROP_REGION, cropRegion)
            setRepeatingRequest()

            ratioZoom = ratio
        } catch (e: Exception) {
            Logger.e(TAG, "Failed to set zoom", e)
            return 0f
        }

        return ratioZoom
    }

    private fun refreshZoom() {
        // Nothing to apply before a builder exists or before any zoom was set.
        if (mPreviewRequestBuilder == null || cropRegion == null) return

        mPreviewRequestBuilder!!.set(CaptureRequest.SCALER_CROP_REGION, cropRegion)

        setRepeatingRequest()
    }

    fun getRatioZoom() = ratioZoom
    fun getLinearZoom() = lastLinearZoom

    /**
     * x and y are fractions of the current crop region. A 300x300 metering box with weight 1000 is
     * centered on that point; with a crop from 1200 to 2800, x 0.5 gives left 1600*0.5-150+1200 =
     * 1850. Negative left or top values are raised to 0.
     */
    fun setFocus(
        x: Float,
        y: Float,
        lock: Boolean = true,
    ) {
        var focusX = x
        var focusY = y

        Log.d(TAG, "Setting Focus and Exposure")

        try {
            // Unlock First to reset last focus
            unlockAe()
            unlockAf()

            // Fix offset
            if (mOrientation == Surface.ROTATION_270) {
                // At ROTATION_270 the touch point is mirrored on both axes.
                focusX = 1 - focusX
                focusY = 1 - focusY
            }

            // Calculate dynamic touch ratios for AF/AE.
            if (cropRegion == null) {
                // With no zoom yet this sets a full-sensor crop, so the math has a region; it also
                // resets lastLinearZoom to 0.
                setZoom(0f)
            }

            val region = cropRegion!!
            val left: Int = (region.width() * focusX - 150 + region.left).toInt()
            val top: Int = (region.height() * focusY - 150 + region.top).toInt()

            val rectangle = MeteringRectangle(max(left, 0), max(top, 0), 300, 300, 1000)

            mPreviewRequestBuilder!!.set(
                CaptureRequest.CONTROL_AE_REGIONS,
                arrayOf(rectangle)
            )
            mPreviewRequestBuilder!!.set(
                CaptureRequest.CONTROL_AF_REGIONS,
                arrayOf(rectangle)
            )

            if (lock) {
                // Start a capture for AF/AE with locking
                mPreviewRequestBuilder!!.set(
                    CaptureRequest.CONTROL_AF_MODE,
                    CaptureRequest.CONTROL_AF_MODE_AUTO
                )
                // The next completed result goes back to PREVIEW and calls onFocusLock.
                mState = State.WAITING_LOCK
                setRepeatingRequest()

                mPreviewRequestBuilder!!.set(
                    CaptureRequest.CONTROL_AF_TRIGGER,
                    CameraMetadata.CONTROL_AF_TRIGGER_START
                )
                mPreviewRequestBuilder!!.set(
                    CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER,
                    CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START
                )
                // The START triggers go out in this one capture only; the repeating request set
                // above was built without them.
                setCapture()
                // Back to idle, so later requests do not start the scan and metering again.
                mPreviewRequestBuilder!!.set(
                    CaptureRequest.CONTROL_AF_TRIGGER,
                    CameraMetadata.CONTROL_AF_TRIGGER_IDLE
                )
                mPreviewRequestBuilder!!.set(
                    CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER,
                    CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_IDLE
                )
            } else {
                // Start a capture for AF/AE but stay on preview
                mPreviewRequestBuilder!!.set(
                    CaptureRequest.CONTROL_AF_MODE,
                    CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE
                )
                mPreviewRequestBuilder!!.set(
                    CaptureRequest.CONTROL_AF_TRIGGER,
                    CameraMetadata.CONTROL_AF_TRIGGER_CANCEL
                )
                mPreviewRequestBuilder!!.set(
                    CaptureRequest.CONTROL_AE_LOCK,
                    false
                )
                mPreviewRequestBuilder!!.set(
                    CaptureRequest.CONTROL_AE_MODE,
                    CaptureRequest.CONTROL_AE_MODE_ON
                )
                setCapture()
                setRepeatingRequest()
            }
        } catch (e: Exception) {
            Logger.e(TAG, "Failed to set focus", e)
        }
    }

    /**
     * Clears the AE lock and cancels any precapture in one single capture.
     */
    private fun unlockAe() {
        mPreviewRequestBuilder!!.set(
            CaptureRequest.CONTROL_AE_LOCK,
            false
        )
        mPreviewRequestBuilder!!.set(
            CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER,
            CameraMetadata.CONTROL_AE_PRECAPTURE_TRIGGER_CANCEL
        )
        setCapture()

        isAeAfLocked = false
    }

    /**
     * Returns AF to continuous mode through a single capture.
     */
    private fun unlockAf() {
        mPreviewRequestBuilder!!.set(
            CaptureRequest.CONTROL_AF_MODE,
            CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE
        )
        setCapture()

        isAeAfLocked = false
    }

    /**
     * The lock is sent as a single capture but stays in the builder, so later repeating requests
     * keep it until unlockAe.
     */
    fun lockAe() {
        mPreviewRequestBuilder!!.set(
            CaptureRequest.CONTROL_AE_LOCK,
            true
        )
        setCapture()
    }

    /**
     * AUTO mode with an IDLE trigger holds the lens where it is and starts no new scan; it is sent
     * as a repeating request.
     */
    fun lockAf() {
        mPreviewRequestBuilder!!.set(
            CaptureRequest.CONTROL_AF_MODE,
            CaptureRequest.CONTROL_AF_MODE_AUTO
        )
        mPreviewRequestBuilder!!.set(
            CaptureRequest.CONTROL_AF_TRIGGER,
            CameraMetadata.CONTROL_AF_TRIGGER_IDLE
        )
        setRepeatingRequest()
    }

    /**
     * Sets the flag only after both lock requests are sent; either unlock clears it.
     */
    fun lockAeAf() {
        lockAe()
        lockAf()
        isAeAfLocked = true
    }

    fun isAeAfLocked() = isAeAfLocked

    fun setOrientation(orientation: Int) {
        mOrientation = orientation
    }

    /**
     * The parameters of onDisconnected and onError shadow the field, so close acts on the device
     * passed to the callback.
     */
    private val cameraStateCallback: CameraDevice.StateCallback =
        object : CameraDevice.StateCallback() {
            override fun onOpened(cameraDevice: CameraDevice) {
                camDevice = cameraDevice
                createCameraPreview()
            }

            override fun onDisconnected(camDevice: CameraDevice) {
                isCameraStarting = false
                camDevice.close()
            }

            override fun onError(
                camDevice: CameraDevice,
                error: Int,
            ) {
                isCameraStarting = false
                camDevice.close()
            }
        }

    /**
     * Shared by every repeating and single request, with results on the background handler.
     */
    private val captureCallback =
        object : CameraCaptureSession.CaptureCallback() {
            override fun onCaptureCompleted(
                cameraCaptureSession: CameraCaptureSession,
                request: CaptureRequest,
                result: TotalCaptureResult,
            ) {
                // In WAITING_LOCK the first completed result goes back to PREVIEW and fires
                // onFocusLock. In any other state the AE state is read, and a PRECAPTURE value
                // moves to WAITING_PRECAPTURE and sends one more single capture.
                try {
                    if (mState == State.WAITING_LOCK) {
                        mState = State.PREVIEW
                        mListener?.onFocusLock()
                    } else if (result.get(CaptureResult.CONTROL_AE_STATE) == CaptureResult.CONTROL_AE_STATE_PRECAPTURE) {
                        mState = State.WAITING_PRECAPTURE
                        setCapture()
                    }
                } catch (t: Throwable) {
                    Logger.e(TAG, "Failed to capture", t)
                }
            }
        }

    /**
     * setZoom already sends a repeating request with the restored crop; the second call sends the
     * same builder again. The starting flag is cleared only after both.
     */
    private var sessionStateCallback =
        object : CameraCaptureSession.StateCallback() {
            override fun onConfigured(cameraCaptureSession: CameraCaptureSession) {
                mCaptureSession = cameraCaptureSession

                setZoom(lastLinearZoom)
                setRepeatingRequest()
                isCameraStarting = false

                Logger.i(TAG, "Camera started")
            }

            override fun onConfigureFailed(cameraCaptureSession: CameraCaptureSession) {
                // Shown from the main thread: from API 28 this runs on cameraExecutor, which has no
                // Looper.
                post {
                    Toast.makeText(
                        context,
                        "Unable to config capture session",
                        Toast.LENGTH_SHORT
                    ).show()
                }
                Logger.e(TAG, "Unable to setup capture session", null)
                isCameraStarting = false
            }
        }

    private val videoRecordStateCallback =
        object : CameraCaptureSession.StateCallback() {
            // The session must be repeating before the recorder starts, so frames reach its
            // surface from the start; mIsRecordingVideo turns true only here.
            override fun onConfigured(cameraCaptureSession: CameraCaptureSession) {
                mCaptureSession = cameraCaptureSession

                setRepeatingRequest()
                mMediaRecorder.start()

                mIsRecordingVideo = true
            }

            override fun onConfigureFailed(cameraCaptureSession: CameraCaptureSession) {
                // Takes the recorder surface off the shared builder so later preview requests do
                // not target it.
                mPreviewRequestBuilder!!.removeTarget(recorderSurface)
                post {
                    Toast.makeText(
                        context,
                        "Unable to config capture session",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }

    companion object {
        private const val TAG = "CameraView"
        private const val RECORDS_FOLDER = "records"

        /**
         * Display rotation to recorder orientation hint in degrees.
         */
        private val DEFAULT_ORIENTATIONS = SparseIntArray().apply {
            append(Surface.ROTATION_0, 90)
            append(Surface.ROTATION_90, 0)
            append(Surface.ROTATION_180, 270)
            append(Surface.ROTATION_270, 180)
        }
    }

    /**
     * setZoom and setFocus set WAITING_LOCK and captureCallback returns to PREVIEW;
     * WAITING_PRECAPTURE is left only when setZoom or setFocus sets WAITING_LOCK again.
     */
    private enum class State {
        PREVIEW,
        WAITING_LOCK,
        WAITING_PRECAPTURE,
    }
}
