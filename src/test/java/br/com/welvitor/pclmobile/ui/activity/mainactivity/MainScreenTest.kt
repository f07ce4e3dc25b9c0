/*
 * Tests MainActivity's camera screen under Robolectric, with two cameras prepared. It covers
 * layouts per screen size, following display rotation, zoom and tap-to-focus, camera switching,
 * shadow and mode settings, dragging the capture area, recording across pause and resume, and the
 * side panels and exit buttons. Many checks read private fields of the activity, its camera view
 * and the FrameProcessor through reflection, so renaming those fields breaks the tests. Every test
 * calls open(), which builds the activity and waits for the camera's capture session, before it
 * touches any view.
 */
package br.com.welvitor.pclmobile.ui.activity.mainactivity

import android.content.pm.ActivityInfo
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.params.MeteringRectangle
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.Surface
import android.view.View
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import br.com.welvitor.pclmobile.BuildConfig
import br.com.welvitor.pclmobile.R
import br.com.welvitor.pclmobile.TestSupport
import br.com.welvitor.pclmobile.imageutils.FrameProcessor
import br.com.welvitor.pclmobile.ui.activity.tutorialactivity.TutorialActivity
import java.time.Duration
import java.util.concurrent.ExecutorService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class MainScreenTest {

    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var activity: MainActivity
    /**
     * A getter, so it always reads mCameraView from the activity that open() assigned last.
     */
    private val camera get() = activity.mCameraView

    @Before
    fun behindEnableCheckWithCameras() {
        TestSupport.storeBaseUrl("http://127.0.0.1:8080/city/")
        // With two cameras, the third camera button must stay hidden.
        TestSupport.prepareMainScreen(cameras = 2)
    }

    /** Opens the main screen and waits for its camera session. */
    private fun open() {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
        // Waiting for mCaptureSession ensures the preview is running before the test acts.
        TestSupport.idleUntil { camera.field<Any?>("mCaptureSession") != null }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> Any.field(name: String): T =
        javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this) as T

    private fun processor(): FrameProcessor = activity.field("frameProcessor")
    private fun view(id: Int): View = activity.findViewById(id)
    private fun touch(target: View, action: Int, x: Float, y: Float) {
        val time = SystemClock.uptimeMillis()
        // Builds each event with the current uptime and metaState 0, and recycles it after
        // dispatch.
        MotionEvent.obtain(time, time, action, x, y, 0).also { target.dispatchTouchEvent(it) }.recycle()
    }

    @Test
    fun opensInEachLayoutWithTheCamera() {
        // normal, long (2:1 and wider), small (default 320x470 screen)
        for (qualifiers in listOf("w800dp-h480dp-land", "w900dp-h400dp-land", "w320dp-h470dp")) {
            // Qualifiers are set before open(), so the activity inflates the layout for that
            // screen.
            RuntimeEnvironment.setQualifiers(qualifiers)
            open()
            // The first argument is the failure message. menu_btn exists only in the small layout,
            // and hide_side_bar_btn is missing only in the long one.
            assertEquals(qualifiers, qualifiers.startsWith("w320"), activity.findViewById<View>(R.id.menu_btn) != null)
            assertEquals(qualifiers, qualifiers.startsWith("w900"), activity.findViewById<View>(R.id.hide_side_bar_btn) == null)
            assertEquals("0", camera.getActiveCamera())
            assertEquals(View.GONE, view(R.id.change_camera_3_btn).visibility)
            // The activity is torn down before the next layout, so each pass starts with a fresh
            // camera.
            controller.pause().stop().destroy()
        }
    }

    @Test
    fun followsTheDisplayBetweenTheTwoLandscapes() {
        open()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE,
            activity.packageManager.getActivityInfo(activity.componentName, 0).screenOrientation)
        // The display is turned to 270 before the listener is told, so the camera takes its
        // orientation from the display's new rotation.
        shadowOf(activity.mDisplay).setRotation(Surface.ROTATION_270)
        activity.field<OrientationChangeListener>("orientationListener").onOrientationChanged(90)
        assertEquals(Surface.ROTATION_270, camera.field<Int>("mOrientation"))
    }

    @Test
    fun zoomAndFocus() {
        open()
        (view(R.id.zoom_seek_bar) as SeekBar).apply { progress = max / 2 }
        assertEquals(2.5f, camera.getRatioZoom())
        assertEquals("2.5x", (view(R.id.zoom_value_tv) as TextView).text.toString())
        // The lock that follows the zoom is over before the focus is asked for.
        TestSupport.idleUntil { camera.field<Any>("mState").toString() == "PREVIEW" }

        view(R.id.focus_point_btn).performClick()
        val tap = view(R.id.focus_tap)
        assertEquals(View.VISIBLE, tap.visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) // lays it out
        // Down and up at a quarter of the tap view's width and height.
        touch(tap, MotionEvent.ACTION_DOWN, tap.width / 4f, tap.height / 4f)
        touch(tap, MotionEvent.ACTION_UP, tap.width / 4f, tap.height / 4f)
        TestSupport.idleUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.main_focus_locked) }
        assertTrue(camera.isAeAfLocked())
        assertEquals(View.GONE, tap.visibility)
        // A quarter into the 2.5x crop (1200, 900, 2800, 2100), less half the 300 box.
        val request = camera.field<CaptureRequest.Builder>("mPreviewRequestBuilder")
        // In the 1600x1200 crop, a quarter in lands at (1600, 1200). Subtracting 150 gives (1450,
        // 1050), with a box of 300 and a weight of 1000.
        assertEquals(MeteringRectangle(1450, 1050, 300, 300, 1000), request.get(CaptureRequest.CONTROL_AF_REGIONS)!![0])
        // The metering was started once; later requests don't start it again.
        assertEquals(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_IDLE, request.get(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER))
    }

    @Test
    fun cameraShadowsAndMode() {
        open()
        view(R.id.change_camera_2_btn).performClick()
        // The second camera button switches the active camera to id "1".
        TestSupport.idleUntil { camera.getActiveCamera() == "1" }

        // Shadow use starts on, and the "no" button turns it off right away.
        assertTrue(processor().field<Boolean>("useShadow"))
        view(R.id.use_shadow_no_btn).performClick()
        assertFalse(processor().field<Boolean>("useShadow"))

        (view(R.id.capture_mode_spinner) as Spinner).setSelection(1)
        TestSupport.idleUntil { activity.processMode == FrameProcessor.DISTANCE }
        assertEquals(MainActivity.State.AUTOMATIC, activity.mState)
        assertEquals(View.GONE, view(R.id.take_picture_btn).visibility)
    }

    @Test
    fun captureAreaDragGivesFramePixels() {
        open()
        val preview = view(R.id.opencv_constraints)
        // Dragged past the bottom right corner, the area stops at the frame's corner (1280x720,
        // kept at half size by the processor).
        touch(preview, MotionEvent.ACTION_DOWN, preview.width / 2f, preview.height / 2f)
        touch(preview, MotionEvent.ACTION_MOVE, preview.width.toFloat(), preview.height.toFloat())
        touch(preview, MotionEvent.ACTION_UP, preview.width.toFloat(), preview.height.toFloat())
        TestSupport.idleUntil {
            val area = processor().field<org.opencv.core.Rect>("mArea")
            // Half of 1280x720 is 640x360. The right and bottom edges may land one pixel short
            // because of rounding.
            area.x > 0 && area.x + area.width in 639..640 && area.y + area.height in 359..360
        }
    }

    @Test
    fun recordingStartsAndStops() {
        open()
        val button = view(R.id.start_stop_recording_btn)
        button.performClick()
        assertEquals(View.VISIBLE, view(R.id.record_status).visibility)
        TestSupport.idleUntil { camera.field<Boolean>("mIsRecordingVideo") }
        button.performClick()
        assertEquals(View.GONE, view(R.id.record_status).visibility)
        TestSupport.idleUntil { !camera.field<Boolean>("mIsRecordingVideo") }

        // Leaving the screen while recording ends both with no error, and the camera comes back.
        button.performClick()
        TestSupport.idleUntil { camera.field<Boolean>("mIsRecordingVideo") }
        controller.pause()
        // cameraExecutor is a Kotlin lazy property, so its backing field is the Lazy itself. The
        // empty task waits out the camera work started by the pause.
        camera.field<Lazy<ExecutorService>>("cameraExecutor\$delegate").value.submit {}.get()
        // Runs the main-thread work that the camera executor posted, before the recording flag is
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(camera.field<Boolean>("mIsRecordingVideo"))
        controller.resume()
        // After resume, the session is opened again.
        TestSupport.idleUntil { camera.field<Any?>("mCaptureSession") != null }
    }

    @Test
    fun panelsVersionHelpAndExit() {
        open()
        // The config panel opens showing the build's version name, and finish_config_btn closes
        // it.
        view(R.id.config_btn).performClick()
        assertEquals(View.VISIBLE, view(R.id.config_constraints).visibility)
        assertEquals(BuildConfig.VERSION_NAME, (view(R.id.version_name) as TextView).text.toString())
        view(R.id.finish_config_btn).performClick()
        assertEquals(View.GONE, view(R.id.config_constraints).visibility)
        // The same button alternately hides and shows the side bar.
        view(R.id.hide_side_bar_btn).performClick()
        assertEquals(View.GONE, view(R.id.side_bar_constraints).visibility)
        view(R.id.hide_side_bar_btn).performClick()
        assertEquals(View.VISIBLE, view(R.id.side_bar_constraints).visibility)

        view(R.id.help_btn).performClick()
        // Help starts the tutorial and finishes this activity.
        assertEquals(TutorialActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
        controller.pause().stop().destroy()

        open()
        view(R.id.exit_btn).performClick()
        assertTrue(activity.isFinishing)
        // Exit finishes the activity without starting another.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
