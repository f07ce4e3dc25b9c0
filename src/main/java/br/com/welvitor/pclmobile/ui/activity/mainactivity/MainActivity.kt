package br.com.welvitor.pclmobile.ui.activity.mainactivity

import android.Manifest
import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Rect
import android.location.Location
import android.media.Image
import android.os.Bundle
import android.os.IBinder
import android.view.Display
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.math.MathUtils
import androidx.core.view.doOnLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import br.com.welvitor.lib.logger.Logger
import br.com.welvitor.lib.utils.DateTimeUtils
import br.com.welvitor.lib.utils.DeviceInfoUtils
import br.com.welvitor.pclmobile.BuildConfig
import br.com.welvitor.pclmobile.R
import br.com.welvitor.pclmobile.backup.PclBackup
import br.com.welvitor.pclmobile.broadcastreceiver.LocationReceiver
import br.com.welvitor.pclmobile.databinding.ActivityMainBinding
import br.com.welvitor.pclmobile.databinding.ActivityMainLongBinding
import br.com.welvitor.pclmobile.databinding.ActivityMainSmallBinding
import br.com.welvitor.pclmobile.imageutils.FrameProcessor
import br.com.welvitor.pclmobile.imageutils.ImageToMat
import br.com.welvitor.pclmobile.imageutils.TextRecognizer
import br.com.welvitor.pclmobile.model.DeviceInfo
import br.com.welvitor.pclmobile.model.MetadataObjectModel
import br.com.welvitor.pclmobile.model.PclModel
import br.com.welvitor.pclmobile.model.PositionedObjectModel
import br.com.welvitor.pclmobile.pcluploader.UploadService
import br.com.welvitor.pclmobile.ui.activity.tutorialactivity.TutorialActivity
import br.com.welvitor.pclmobile.ui.customview.ConfirmationPictureDialog
import br.com.welvitor.pclmobile.ui.utility.hide
import br.com.welvitor.pclmobile.ui.utility.show

import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.material.button.MaterialButton

import java.io.FileOutputStream
import java.util.Locale

import kotlin.jvm.internal.Ref
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

import org.opencv.android.OpenCVLoader
import org.opencv.android.Utils
import org.opencv.core.Mat

class MainActivity : AppCompatActivity(),
    CameraView.CameraViewListener,
    FrameProcessor.FrameProcessorCallback,
    TextRecognizer.TextRecognizerCallback,
    LocationReceiver.OnGetLocation,
    UploadService.UploadCallback {

    /**
     * MANUAL waits for take_picture_btn, TAKING_PICTURE holds while a manual picture is read and
     * confirmed, AUTOMATIC saves every plate the frame processor triggers.
     */
    enum class State {
        MANUAL,
        TAKING_PICTURE,
        AUTOMATIC,
    }

    var mState = State.MANUAL

    /**
     * One of FrameProcessor.MANUAL, DISTANCE or APPROACH, set by ModeSelectionListener.
     */
    @Volatile
    var processMode: Int = FrameProcessor.MANUAL

    lateinit var mDisplay: Display
    lateinit var mCameraView: CameraView
    lateinit var confirmationPictureDialog: ConfirmationPictureDialog

    private val auxExecutor by lazy(AuxExecutorInitializer)
    private val uploadExecutor by lazy(UploadExecutorInitializer)

    /**
     * Spinner positions index this list, so it follows the order of R.array.capture_modes.
     */
    private val modeList = listOf(FrameProcessor.MANUAL, FrameProcessor.DISTANCE, FrameProcessor.APPROACH)

    // Processing, replaced when the shadow setting changes and read from the camera thread.
    @Volatile
    private lateinit var frameProcessor: FrameProcessor
    private lateinit var textRecognizer: TextRecognizer
    private var useShadow = true

    /**
     * Capture area in frame pixels (FRAME_WIDTH x FRAME_HEIGHT), kept for a rebuilt processor.
     */
    private var areaInFrame = org.opencv.core.Rect()

    /**
     * Last camera frame, taken by take_picture_btn in manual mode.
     */
    private var currentFrame: Mat? = null
    private val frameLock = Any()

    @Volatile
    private var lastLocation: Location? = null
    private var locationUpdatesRequested = false
    private var focusRequested = false
    private var isRecording = false
    private var sentCount = 0

    private lateinit var recentPicAdapter: RecentPicAdapter
    private lateinit var orientationListener: OrientationChangeListener
    private var uploadService: UploadService? = null

    // Views shared by the three layouts
    private val captureModeSpinner: Spinner by lazy { findViewById(R.id.capture_mode_spinner) }
    private val changeCameraButtons: List<MaterialButton> by lazy {
        listOf<MaterialButton>(
            findViewById(R.id.change_camera_1_btn),
            findViewById(R.id.change_camera_2_btn),
            findViewById(R.id.change_camera_3_btn),
            findViewById(R.id.change_camera_4_btn)
        )
    }
    private val zoomBtn: MaterialButton by lazy { findViewById(R.id.zoom_btn) }
    private val zoomSeekBar: SeekBar by lazy { findViewById(R.id.zoom_seek_bar) }
    private val zoomValueTv: TextView by lazy { findViewById(R.id.zoom_value_tv) }
    private val focusPointBtn: MaterialButton by lazy { findViewById(R.id.focus_point_btn) }
    private val focusTap: View by lazy { findViewById(R.id.focus_tap) }
    private val useShadowYesBtn: MaterialButton by lazy { findViewById(R.id.use_shadow_yes_btn) }
    private val useShadowNoBtn: MaterialButton by lazy { findViewById(R.id.use_shadow_no_btn) }
    private val configConstraints: View by lazy { findViewById(R.id.config_constraints) }
    private val finishConfigBtn: MaterialButton by lazy { findViewById(R.id.finish_config_btn) }
    private val sideBarConstraints: View by lazy { findViewById(R.id.side_bar_constraints) }
    private val opencvConstraints: View by lazy { findViewById(R.id.opencv_constraints) }
    private val captureArea: ImageView by lazy { findViewById(R.id.capture_area) }
    private val startStopRecordingBtn: MaterialButton by lazy { findViewById(R.id.start_stop_recording_btn) }
    private val recordStatus: View by lazy { findViewById(R.id.record_status) }
    private val recordTv: TextView by lazy { findViewById(R.id.record_tv) }
    private val versionName: TextView by lazy { findViewById(R.id.version_name) }
    private val takePictureBtn: View by lazy { findViewById(R.id.take_picture_btn) }
    private val takePictureBtnBackground: View by lazy { findViewById(R.id.take_picture_btn_background) }
    private val takePictureFlash: View by lazy { findViewById(R.id.take_picture_flash) }
    private val recentPicturesList: RecyclerView by lazy { findViewById(R.id.recent_pictures_list) }
    private val imagePreview: SubsamplingScaleImageView by lazy { findViewById(R.id.image_preview) }
    private val imagePreviewConstraints: View by lazy { findViewById(R.id.image_preview_constraints) }
    private val closePreview: View by lazy { findViewById(R.id.close_preview) }
    private val locationSpinner: View by lazy { findViewById(R.id.location_spinner) }
    private val icLocationStatus: ImageView by lazy { findViewById(R.id.ic_location_status) }
    private val locationTv: TextView by lazy { findViewById(R.id.location_tv) }
    private val pendingPicSpinner: View by lazy { findViewById(R.id.pending_pic_spinner) }
    private val pendingStatusTvValue: TextView by lazy { findViewById(R.id.pending_status_tv_value) }
    private val sentStatusTvValue: TextView by lazy { findViewById(R.id.sent_status_tv_value) }
    private val pictureStatus: ImageView by lazy { findViewById(R.id.picture_status) }

    // Views only some layouts have: small screens open the settings with menu_btn and have no help
    // or exit button; long screens have no side bar fold.
    private val configBtn: View? by lazy { findViewById(R.id.config_btn) }
    private val menuBtn: View? by lazy { findViewById(R.id.menu_btn) }
    private val helpBtn: View? by lazy { findViewById(R.id.help_btn) }
    private val exitBtn: View? by lazy { findViewById(R.id.exit_btn) }
    private val hideSideBarBtn: View? by lazy { findViewById(R.id.hide_side_bar_btn) }

    private val fusedLocationClient by lazy { LocationServices.getFusedLocationProviderClient(this) }

    /**
     * Fixes reach LocationReceiver as PCL_LOCATION broadcasts. Mutable, so the provider can add the
     * LocationResult.
     */
    private val locationPendingIntent: PendingIntent by lazy {
        PendingIntent.getBroadcast(
            this,
            0,
            Intent(this, LocationReceiver::class.java).setAction(LocationReceiver.PCL_LOCATION),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        )
    }

    private val uploadServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            uploadService = (service as UploadService.UploadBinder).getService()
            uploadService?.setUploadCallback(this@MainActivity)
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            uploadService = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the theme is in place before any views are built.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        setContentView(inflateLayout())

        if (!OpenCVLoader.initLocal()) {
            Logger.e(TAG, "Unable to load OpenCV")
        }

        // The window manager's display: Activity.getDisplay needs API 30, and the app runs from
        // API 26 (minSdk).
        @Suppress("DEPRECATION")
        mDisplay = windowManager.defaultDisplay
        mCameraView = findViewById(R.id.opencv_camera)
        confirmationPictureDialog = findViewById(R.id.confirmation_picture_dialog)

        mCameraView.setResolution(FRAME_WIDTH, FRAME_HEIGHT)
        mCameraView.setCameraViewListener(this)

        val orientationRef = Ref.IntRef().apply { element = mDisplay.rotation }
        mCameraView.setOrientation(orientationRef.element)
        orientationListener = OrientationChangeListener(this, orientationRef)

        frameProcessor = FrameProcessor(FRAME_WIDTH, FRAME_HEIGHT, areaInFrame, useShadow)
        textRecognizer = TextRecognizer()
        textRecognizer.setCallback(this)

        // The zoom bar shows only after zoom_btn.
        hide(zoomSeekBar)

        configureModeSpinner()
        configureCameraButtons()
        configureZoom()
        configureFocus()
        configureShadowButtons()
        configureMenu()
        configureCaptureArea()
        configureRecording()
        configureRecentPictures()
        configurePictures()

        updateStateFunctions()
        requestPermissionsOrLocation()

        // Passages left from an earlier run are sent at once.
        refreshPending(true)
    }

    override fun onStart() {
        super.onStart()
        bindService(Intent(this, UploadService::class.java), uploadServiceConnection, Context.BIND_AUTO_CREATE)
    }

    override fun onResume() {
        super.onResume()
        locationCallBack = this
        orientationListener.enable()
        // Without the permission the camera starts on the resume that follows the permission
        // dialog.
        if (hasPermission(Manifest.permission.CAMERA)) {
            mCameraView.startCamera()
            markActiveCamera(mCameraView.getActiveCamera())
        }
    }

    override fun onPause() {
        // stopCamera also ends a recording.
        mCameraView.stopCamera()
        isRecording = false
        updateRecordingViews()
        orientationListener.disable()
        if (locationCallBack === this) {
            locationCallBack = null
        }
        super.onPause()
    }

    override fun onStop() {
        // The service's onUnbind clears it only once its last client has left, so the callback is
        // cleared here at once.
        uploadService?.uploadCallback = null
        uploadService = null
        unbindService(uploadServiceConnection)
        super.onStop()
    }

    override fun onDestroy() {
        if (locationUpdatesRequested) {
            fusedLocationClient.removeLocationUpdates(locationPendingIntent)
        }
        super.onDestroy()
    }

    /**
     * Small screens get activity_main_small, long screens activity_main_long, the rest
     * activity_main. The views are then looked up by id, so one code path serves all three.
     */
    private fun inflateLayout(): View {
        val configuration = resources.configuration
        val longSide = max(configuration.screenWidthDp, configuration.screenHeightDp)
        val shortSide = min(configuration.screenWidthDp, configuration.screenHeightDp)

        return when {
            configuration.smallestScreenWidthDp < SMALL_SCREEN_DP || configuration.screenHeightDp < SMALL_SCREEN_DP ->
                ActivityMainSmallBinding.inflate(layoutInflater).root
            shortSide > 0 && longSide.toFloat() / shortSide >= LONG_SCREEN_RATIO ->
                ActivityMainLongBinding.inflate(layoutInflater).root
            else ->
                ActivityMainBinding.inflate(layoutInflater).root
        }
    }

    // Modes and state

    /**
     * The spinner's items come from R.array.capture_modes in the layouts, first Manual.
     */
    private fun configureModeSpinner() {
        // The selection made while the spinner is first laid out is skipped by the listener.
        captureModeSpinner.onItemSelectedListener = ModeSelectionListener(Ref.BooleanRef().apply { element = true }, this, modeList)
    }

    fun updateProcessMode() {
        Logger.i(TAG, "Process mode: $processMode")
        frameProcessor.reset()
        mState = if (processMode == FrameProcessor.MANUAL) State.MANUAL else State.AUTOMATIC
        updateStateFunctions()
    }

    /**
     * The take picture button shows in manual mode and is off while a picture is pending; the mode
     * cannot change until then.
     */
    fun updateStateFunctions() {
        when (mState) {
            State.MANUAL -> {
                takePictureBtn.show()
                takePictureBtnBackground.show()
                takePictureBtn.isEnabled = true
            }
            State.TAKING_PICTURE -> {
                takePictureBtn.isEnabled = false
            }
            State.AUTOMATIC -> {
                takePictureBtn.hide()
                takePictureBtnBackground.hide()
            }
        }
        captureModeSpinner.isEnabled = mState != State.TAKING_PICTURE
    }

    fun hideKeyboard() {
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val view = currentFocus ?: window.decorView
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        currentFocus?.clearFocus()
    }

    // Camera controls

    /**
     * One button per back camera, in getAvailableCameras order; the rest are hidden.
     */
    private fun configureCameraButtons() {
        val cameras = mCameraView.getAvailableCameras()
        changeCameraButtons.forEachIndexed { index, button ->
            if (index < cameras.size) {
                button.show()
                button.setOnClickListener {
                    // False while the camera is still starting, so the marked button stays.
                    if (mCameraView.toggleCamera(cameras[index])) {
                        markActiveCamera(cameras[index])
                    }
                }
            } else {
                button.hide()
            }
        }
    }

    private fun markActiveCamera(cameraId: String) {
        val cameras = mCameraView.getAvailableCameras()
        markSelected(changeCameraButtons.filterIndexed { index, _ -> index < cameras.size }, cameras.indexOf(cameraId))
    }

    /**
     * The selected button is drawn opaque and the others faded.
     */
    private fun markSelected(buttons: List<View>, selectedIndex: Int) {
        buttons.forEachIndexed { index, button ->
            button.alpha = if (index == selectedIndex) 1f else UNSELECTED_ALPHA
        }
    }

    private fun configureZoom() {
        zoomBtn.setOnClickListener {
            if (zoomSeekBar.visibility == View.VISIBLE) zoomSeekBar.hide() else zoomSeekBar.show()
        }
        zoomSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // The bar's 0..max maps onto the camera's linear 0..1 zoom.
                val ratio = mCameraView.setZoom(progress / seekBar.max.toFloat())
                // 0 means the zoom could not be set.
                if (ratio > 0f) {
                    zoomValueTv.text = getString(R.string.main_zoom_format, ratio)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    /**
     * focus_point_btn closes the settings and waits for a tap on the preview; the tap's place, as a
     * fraction of focus_tap, is where the camera focuses and locks.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun configureFocus() {
        focusPointBtn.setOnClickListener {
            hide(configConstraints)
            show(focusTap)
        }
        focusTap.setOnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                view.performClick()
                focusRequested = true
                mCameraView.setFocus(event.x / view.width, event.y / view.height)
                hide(focusTap)
            }
            true
        }
    }

    private fun configureShadowButtons() {
        useShadowYesBtn.setOnClickListener { setUseShadow(true) }
        useShadowNoBtn.setOnClickListener { setUseShadow(false) }
        markSelected(listOf(useShadowYesBtn, useShadowNoBtn), if (useShadow) 0 else 1)
    }

    /**
     * The shadow setting is fixed when a FrameProcessor is built, so a new one replaces the old,
     * with the current capture area.
     */
    private fun setUseShadow(useShadow: Boolean) {
        Logger.i(TAG, "Use shadow: $useShadow")
        this.useShadow = useShadow
        frameProcessor = FrameProcessor(FRAME_WIDTH, FRAME_HEIGHT, areaInFrame, useShadow)
        markSelected(listOf(useShadowYesBtn, useShadowNoBtn), if (useShadow) 0 else 1)
    }

    private fun configureMenu() {
        configBtn?.setOnClickListener { show(configConstraints) }
        menuBtn?.setOnClickListener { show(configConstraints) }
        finishConfigBtn.setOnClickListener { hide(configConstraints) }

        hideSideBarBtn?.setOnClickListener {
            if (sideBarConstraints.visibility == View.VISIBLE) {
                sideBarConstraints.hide()
                it.rotation = 180f
            } else {
                sideBarConstraints.show()
                it.rotation = 0f
            }
        }

        versionName.text = BuildConfig.VERSION_NAME

        // The tutorial opens a new main screen when it ends.
        helpBtn?.setOnClickListener {
            startActivity(Intent(this, TutorialActivity::class.java))
            finish()
        }
        exitBtn?.setOnClickListener { finishAffinity() }
    }

    private fun configureRecording() {
        startStopRecordingBtn.setOnClickListener {
            isRecording = !isRecording
            if (isRecording) {
                mCameraView.startRecordingVideo()
            } else {
                mCameraView.stopRecording()
            }
            updateRecordingViews()
        }
    }

    private fun updateRecordingViews() {
        if (isRecording) {
            recordStatus.show()
            recordTv.show()
            startStopRecordingBtn.setText(R.string.main_stop_recording)
        } else {
            recordStatus.hide()
            recordTv.hide()
            startStopRecordingBtn.setText(R.string.record)
        }
    }

    // Capture area

    /**
     * capture_area is constrained to all edges of opencv_constraints, which the camera preview
     * fills, and its shadows are constrained to it. A drag centres the area on the finger through
     * the constraint biases, which keep it inside the preview; the frame processor gets the new
     * place when the finger lifts.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun configureCaptureArea() {
        opencvConstraints.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN,
                MotionEvent.ACTION_MOVE -> {
                    moveCaptureArea(event.x - captureArea.width / 2f, event.y - captureArea.height / 2f)
                }
                MotionEvent.ACTION_UP -> updateFrameArea()
            }
            true
        }

        // The area's size is known only after the first layout.
        opencvConstraints.doOnLayout { updateFrameArea() }
    }

    /**
     * Bias 0 puts the area at the left (top) edge and 1 at the right (bottom) edge, so clamping
     * the bias keeps the whole area inside.
     */
    private fun moveCaptureArea(x: Float, y: Float) {
        val params = captureArea.layoutParams as ConstraintLayout.LayoutParams
        params.horizontalBias = MathUtils.clamp(x / (opencvConstraints.width - captureArea.width), 0f, 1f)
        params.verticalBias = MathUtils.clamp(y / (opencvConstraints.height - captureArea.height), 0f, 1f)
        captureArea.layoutParams = params
    }

    /**
     * Converts the area from preview pixels to frame pixels. With a 640x360 preview, an area at
     * (64, 36) of 256x108 becomes (128, 72) of 512x216 in the 1280x720 frame.
     */
    private fun updateFrameArea() {
        val previewWidth = opencvConstraints.width
        val previewHeight = opencvConstraints.height
        if (previewWidth == 0 || previewHeight == 0) return

        // Read from the biases, since the layout that moves the view may not have run yet.
        val params = captureArea.layoutParams as ConstraintLayout.LayoutParams
        val left = params.horizontalBias * (previewWidth - captureArea.width)
        val top = params.verticalBias * (previewHeight - captureArea.height)

        val scaleX = FRAME_WIDTH / previewWidth.toFloat()
        val scaleY = FRAME_HEIGHT / previewHeight.toFloat()
        val x = (left * scaleX).roundToInt().coerceIn(0, FRAME_WIDTH)
        val y = (top * scaleY).roundToInt().coerceIn(0, FRAME_HEIGHT)
        val width = (captureArea.width * scaleX).roundToInt().coerceAtMost(FRAME_WIDTH - x)
        val height = (captureArea.height * scaleY).roundToInt().coerceAtMost(FRAME_HEIGHT - y)

        areaInFrame = org.opencv.core.Rect(x, y, width, height)
        Logger.d(TAG, "Capture area: $areaInFrame")
        frameProcessor.updateArea(x, y, width, height)
    }

    // Frames and pictures

    /**
     * Runs on the camera thread. The image is closed when this returns, so it is converted at
     * once.
     */
    override fun onCameraFrame(image: Image) {
        val frame = ImageToMat(image).rgba()

        if (processMode == FrameProcessor.DISTANCE || processMode == FrameProcessor.APPROACH) {
            // processFrame releases the Mat it is given.
            frameProcessor.processFrame(frame.clone(), this, processMode)
        }

        synchronized(frameLock) {
            currentFrame?.release()
            currentFrame = frame
        }
    }

    override fun onFocusLock() {
        // Also called after a zoom change; only a focus point asked for locks AE/AF there and is
        // reported.
        runOnUiThread {
            if (focusRequested) {
                focusRequested = false
                mCameraView.lockAeAf()
                Toast.makeText(this, R.string.main_focus_locked, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun motionDetected(frame: Mat) {
        textRecognizer.process(frame)
    }

    private fun configurePictures() {
        takePictureBtn.setOnClickListener {
            if (mState != State.MANUAL) return@setOnClickListener
            val frame = synchronized(frameLock) { currentFrame?.clone() } ?: return@setOnClickListener

            mState = State.TAKING_PICTURE
            updateStateFunctions()
            flash()
            textRecognizer.process(frame)
        }

        closePreview.setOnClickListener {
            hide(imagePreviewConstraints)
            imagePreview.recycle()
        }

        pictureStatus.setOnClickListener {
            pictureStatus.setImageResource(R.drawable.ic_upload_ok)
            refreshPending(true)
        }
    }

    private fun flash() {
        takePictureFlash.alpha = 1f
        takePictureFlash.show()
        takePictureFlash.animate()
            .alpha(0f)
            .setDuration(FLASH_DURATION)
            .withEndAction { takePictureFlash.hide() }
            .start()
    }

    /**
     * A manual picture opens the confirmation dialog; in automatic mode the passage is saved at
     * once, with or without a plate.
     */
    override fun onGetResult(frame: Mat, plate: String?, platePosition: Rect?) {
        Logger.i(TAG, "Plate read: $plate at $platePosition")
        runOnUiThread {
            when (mState) {
                State.TAKING_PICTURE -> openConfirmationDialog(frame, plate, platePosition)
                State.AUTOMATIC -> takePicture(frame, plate, platePosition)
                // A reading left from the automatic mode after switching to manual
                State.MANUAL -> frame.release()
            }
        }
    }

    private fun openConfirmationDialog(frame: Mat, plate: String?, platePosition: Rect?) {
        val bitmap = Bitmap.createBitmap(frame.width(), frame.height(), Bitmap.Config.ARGB_8888)
        Utils.matToBitmap(frame, bitmap)

        confirmationPictureDialog.setImage(bitmap)
        confirmationPictureDialog.setPlate(plate)
        // After setPlate, whose text change clears the position.
        confirmationPictureDialog.platePosition = platePosition
        confirmationPictureDialog.onActionConfirm(TakePictureAction(this, frame))
        confirmationPictureDialog.onActionCancel(CancelDialogAction)
        confirmationPictureDialog.onFinish(ManualModeAction(this))
        confirmationPictureDialog.showDialog()
    }

    /**
     * Saves the frame as a passage: picture, thumbnail and backup file, then shows it among the
     * recent pictures and starts the upload. The frame is released when done.
     */
    fun takePicture(frame: Mat, plate: String?, platePosition: Rect?) {
        auxExecutor.execute {
            try {
                val captureTime = DateTimeUtils.getCurrentDateTime()
                val picPath = PclBackup.getPicFilePath(this, "$captureTime.jpg")
                val thumbPath = PclBackup.getTempPicFilePath(this, "$captureTime.jpg")

                val bitmap = Bitmap.createBitmap(frame.width(), frame.height(), Bitmap.Config.ARGB_8888)
                Utils.matToBitmap(frame, bitmap)
                FileOutputStream(picPath).use {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, PICTURE_QUALITY, it)
                }
                val thumbHeight = THUMBNAIL_WIDTH * bitmap.height / bitmap.width
                val thumbnail = Bitmap.createScaledBitmap(bitmap, THUMBNAIL_WIDTH, thumbHeight, true)
                FileOutputStream(thumbPath).use {
                    thumbnail.compress(Bitmap.CompressFormat.JPEG, THUMBNAIL_QUALITY, it)
                }

                val objects = if (platePosition != null) {
                    listOf(
                        PositionedObjectModel.createPositionedObject(
                            0,
                            "PLATE",
                            org.opencv.core.Rect(platePosition.left, platePosition.top, platePosition.width(), platePosition.height()),
                            100
                        )
                    )
                } else {
                    emptyList()
                }
                val deviceInfo = DeviceInfo(mCameraView.getRatioZoom(), mCameraView.getActiveCamera(), DeviceInfoUtils.getDeviceName())
                val location = lastLocation

                // An emptied plate in the dialog means no plate.
                val pcl = PclModel.createPclModel(
                    captureTime,
                    picPath,
                    location?.latitude ?: 0.0,
                    location?.longitude ?: 0.0,
                    MetadataObjectModel.createMetadataObjectModel(objects, deviceInfo),
                    plate?.ifEmpty { null }
                )
                platePosition?.let { pcl.setPlatePosition(it) }
                PclBackup.backupPcl(pcl, this)
                Logger.i(TAG, "Passage saved: $captureTime ${pcl.plate}")

                runOnUiThread { addRecentPicture(pcl, thumbPath) }
                refreshPending(true)
            } catch (e: Exception) {
                Logger.e(TAG, "Failed to save picture", e)
            } finally {
                frame.release()
            }
        }
    }

    // Recent pictures

    private fun configureRecentPictures() {
        recentPicAdapter = RecentPicAdapter(listOf(), this)
        // A layout manager set in the layout is kept.
        if (recentPicturesList.layoutManager == null) {
            recentPicturesList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        }
        recentPicturesList.adapter = recentPicAdapter

        // getLasts returns oldest first, so adding each at the top leaves the newest first.
        PclBackup.getLasts(this, MAX_RECENT_PICTURES).forEach {
            addRecentPicture(it, PclBackup.getTempPicFilePath(this, "${it.captureTime}.jpg"))
        }
    }

    /**
     * Newest first, ten at most: the adapter drops the oldest thumbnail path itself, and the oldest
     * item, with its thumbnail file, is dropped here.
     */
    private fun addRecentPicture(pcl: PclModel, thumbPath: String) {
        recentPicAdapter.addItem(0, pcl)
        recentPicAdapter.addBitmap(thumbPath)
        if (recentPicAdapter.itemCount > MAX_RECENT_PICTURES) {
            val last = recentPicAdapter.itemCount - 1
            val dropped = recentPicAdapter.getList()[last]
            PclBackup.deleteThumbnailFile(PclBackup.getTempPicFilePath(this, "${dropped.captureTime}.jpg"))
            recentPicAdapter.removeItem(last)
            recentPicAdapter.notifyItemRemoved(last)
        }
        recentPicturesList.scrollToPosition(0)
    }

    fun openThumbnailPreview(path: String) {
        imagePreview.setImage(ImageSource.uri(path))
        show(imagePreviewConstraints)
    }

    // Location

    private fun hasPermission(permission: String) =
        ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

    /**
     * Asks at once for the permissions still missing; location updates start when the fine
     * location one is granted.
     */
    private fun requestPermissionsOrLocation() {
        val missing = listOf(
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ).filter { !hasPermission(it) }

        if (missing.isNotEmpty()) {
            ActivityCompat.requestPermissions(this, missing.toTypedArray(), PERMISSIONS_REQUEST_CODE)
        }
        if (hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            requestLocationUpdates()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSIONS_REQUEST_CODE && hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            requestLocationUpdates()
        }
    }

    @SuppressLint("MissingPermission")
    private fun requestLocationUpdates() {
        if (locationUpdatesRequested) return
        locationUpdatesRequested = true
        Logger.i(TAG, "Requesting location updates")
        val request = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, LOCATION_INTERVAL).build()
        fusedLocationClient.requestLocationUpdates(request, locationPendingIntent)
    }

    override fun onGetLocation(location: Location) {
        lastLocation = location
        hide(locationSpinner)
        icLocationStatus.setImageResource(R.drawable.ic_location_fixed)
        // Locale.ROOT keeps the decimal point, so the comma only separates the two values.
        locationTv.text = String.format(Locale.ROOT, getString(R.string.main_location_format), location.latitude, location.longitude)
    }

    /**
     * A mock fix is not kept: the next passage keeps the last real one.
     */
    override fun onMockLocation() {
        Logger.i(TAG, "Mock location refused")
        hide(locationSpinner)
        icLocationStatus.setImageResource(R.drawable.ic_location_mock)
        locationTv.setText(R.string.main_mock_location)
    }

    // Upload

    private fun startUploadService() {
        ContextCompat.startForegroundService(this, Intent(this, UploadService::class.java))
    }

    /**
     * Reads the pending count on the upload thread and shows it; with startUpload, a pending
     * passage starts the upload service.
     */
    private fun refreshPending(startUpload: Boolean) {
        uploadExecutor.execute {
            val pending = PclBackup.getPendingQuantity(this)
            runOnUiThread {
                pendingStatusTvValue.text = pending.toString()
                if (pending == 0) hide(pendingPicSpinner)
            }
            if (startUpload && pending > 0) {
                startUploadService()
            }
        }
    }

    // The upload callbacks come from the service's worker thread.

    override fun startUpload(pcl: PclModel) {
        runOnUiThread {
            show(pendingPicSpinner)
            pictureStatus.setImageResource(R.drawable.ic_upload_ok)
        }
    }

    override fun finishUpload(pcl: PclModel) {
        runOnUiThread {
            sentCount++
            sentStatusTvValue.text = sentCount.toString()
        }
        refreshPending(false)
    }

    override fun onFailedUpload(pcl: PclModel) {
        Logger.e(TAG, "Failed to upload ${pcl.captureTime}")
        showUploadFailed()
    }

    override fun onFailed() {
        Logger.e(TAG, "Upload failed")
        showUploadFailed()
    }

    private fun showUploadFailed() {
        runOnUiThread {
            hide(pendingPicSpinner)
            pictureStatus.setImageResource(R.drawable.ic_upload_failed)
        }
        refreshPending(false)
    }

    companion object {
        private const val TAG = "MainActivity"

        /**
         * Set while the screen is shown; LocationReceiver hands it each fix.
         */
        var locationCallBack: LocationReceiver.OnGetLocation? = null

        // Camera frames are 1280x720; the capture area is converted to this size.
        private const val FRAME_WIDTH = 1280
        private const val FRAME_HEIGHT = 720

        // Below 360dp (smallest width or height) the small layout is used; from a 2:1 ratio the
        // long one.
        private const val SMALL_SCREEN_DP = 360
        private const val LONG_SCREEN_RATIO = 2.0f

        private const val MAX_RECENT_PICTURES = 10
        private const val THUMBNAIL_WIDTH = 320
        private const val PICTURE_QUALITY = 90
        private const val THUMBNAIL_QUALITY = 80
        private const val FLASH_DURATION = 300L
        private const val UNSELECTED_ALPHA = 0.5f
        private const val LOCATION_INTERVAL = 1000L
        private const val PERMISSIONS_REQUEST_CODE = 1
    }
}
