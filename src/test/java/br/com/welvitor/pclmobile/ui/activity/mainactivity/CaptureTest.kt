/*
 * Drives MainActivity under Robolectric with native graphics and OpenCV loaded. It feeds drawn
 * 1280x720 RGBA frames through FakeCamera and reads the results back from PclBackup storage and
 * from the views. Each frame draws the fixed plate with OpenCV text, so the recognised plate and
 * its position can be compared with the ink actually drawn. setUp runs before launch. Tests that
 * rely on the frame processor's own state first drain its auxiliary executor through reflection.
 */
package br.com.welvitor.pclmobile.ui.activity.mainactivity

import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import br.com.welvitor.pclmobile.R
import br.com.welvitor.pclmobile.TestSupport
import br.com.welvitor.pclmobile.backup.PclBackup
import br.com.welvitor.pclmobile.host.FakeCamera
import br.com.welvitor.pclmobile.imageutils.FrameProcessor
import br.com.welvitor.pclmobile.model.DeviceInfo
import br.com.welvitor.pclmobile.model.MetadataObjectModel
import br.com.welvitor.pclmobile.model.PclModel
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.io.File
import java.time.Duration
import java.util.concurrent.ExecutorService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.opencv.android.OpenCVLoader
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.Point
import org.opencv.core.Scalar
import org.opencv.imgproc.Imgproc
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Passages from camera frames, manual pictures with confirmation, recent pictures. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
class CaptureTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        TestSupport.storeBaseUrl("http://127.0.0.1:9/city/")
        TestSupport.prepareMainScreen()
        // Loads OpenCV's native library, which every Mat created in frame() needs.
        OpenCVLoader.initLocal()
    }

    private fun launch() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs the tasks that setup posted to the main looper, so the screen is settled before the
        // helpers use activity.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The view type is inferred from the call site, so a wrong type argument fails only when the
     * view is used.
     */
    private fun <T : View> view(id: Int): T = activity.findViewById(id)

    /** A white 1280x720 frame with the plate drawn black, its text centred on ([cx], [cy]). */
    private fun frame(cx: Int? = 640, cy: Int = 360): Mat {
        // Mat takes rows first: 720 rows by 1280 columns, four channels, opaque white.
        val mat = Mat(720, 1280, CvType.CV_8UC4, Scalar(255.0, 255.0, 255.0, 255.0))
        // A null cx leaves the frame empty, which gives the plate-free scene.
        if (cx != null) {
            val size = Imgproc.getTextSize(PLATE, FONT, SCALE, THICKNESS, IntArray(1))
            // putText places the text by its bottom-left corner. Subtracting half the width and
            // adding half the height centres the text. With the defaults, the text is centred on
            // (640, 360).
            val origin = Point(cx - size.width / 2, cy + size.height / 2)
            Imgproc.putText(mat, PLATE, origin, FONT, SCALE, Scalar(0.0, 0.0, 0.0, 255.0), THICKNESS)
        }
        return mat
    }

    /**
     * Each delivery converts the Mat again, so repeated deliveries look like separate camera
     * frames.
     */
    private fun deliver(mat: Mat, times: Int = 1) = repeat(times) { FakeCamera.deliver(activity, FakeCamera.frameFrom(mat)) }

    /** Waits for the frame processor's executor, where the capture area and resets are set. */
    private fun awaitProcessor() {
        // Reads private fields by name, so renaming frameProcessor or auxExecutor breaks this
        // helper.
        val processor = MainActivity::class.java.getDeclaredField("frameProcessor").apply { isAccessible = true }.get(activity)
        val executor = FrameProcessor::class.java.getDeclaredField("auxExecutor").apply { isAccessible = true }.get(processor)
        // Each get() blocks until its empty task has run. The second task also covers work queued
        // while the first one waited.
        repeat(2) { (executor as ExecutorService).submit {}.get() }
    }

    /**
     * An empty scene, the plate outside the capture area, then the plate in it and still: the
     * passage's plate and position are read from the picture.
     */
    private fun passageOfMovingPlate(mode: Int) {
        launch()
        view<Spinner>(R.id.capture_mode_spinner).setSelection(mode)
        shadowOf(Looper.getMainLooper()).idle()
        awaitProcessor()
        // A frame smaller than the capture area fails, and the frames after it are still looked at.
        deliver(Mat(36, 64, CvType.CV_8UC4, Scalar(255.0, 255.0, 255.0, 255.0)))
        // Ten frames with no plate, then three with the plate centred at (300, 80).
        deliver(frame(null), 10)
        deliver(frame(300, 80), 3)
        val plate = frame()
        // Twelve identical frames let the plate count as still in the centre.
        deliver(plate, 12)
        TestSupport.idleUntil { PclBackup.getAll(app).isNotEmpty() }

        // single() also checks that the twelve still frames saved only one passage.
        val pcl = PclBackup.getAll(app).single()
        assertEquals(PLATE, pcl.plate)
        val gray = Mat()
        Imgproc.cvtColor(plate, gray, Imgproc.COLOR_RGBA2GRAY)
        // The inverted threshold turns black ink into 255 on a 0 background. boundingRect then
        // gives the box of the ink pixels.
        Imgproc.threshold(gray, gray, 128.0, 255.0, Imgproc.THRESH_BINARY_INV)
        val ink = Imgproc.boundingRect(gray)
        // The position is stored as "x,y,width,height". Each part may differ from the drawn ink by
        // at most 12 pixels.
        val position = pcl.platePosition!!.split(",").map { it.toInt() }
        listOf(ink.x, ink.y, ink.width, ink.height).zip(position).forEach { (expected, read) ->
            assertTrue("$ink read as $position", Math.abs(expected - read) <= 12)
        }
    }

    @Test
    fun plateMovingIntoAreaSavesOnePassageInDistanceMode() = passageOfMovingPlate(FrameProcessor.DISTANCE)

    @Test
    fun plateMovingIntoAreaSavesOnePassageInApproachMode() = passageOfMovingPlate(FrameProcessor.APPROACH)

    /**
     * Moves the main looper's clock forward by ms and runs the tasks that fall due.
     */
    private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Takes a manual picture of the plate and waits for the confirmation dialog, plate filled. */
    private fun openDialog(dialog: View) {
        // A frame is delivered before the button is pressed, so the manual picture has an image to
        // use.
        deliver(frame())
        view<View>(R.id.take_picture_btn).performClick()
        TestSupport.idleUntil { dialog.visibility == View.VISIBLE }
        assertEquals(PLATE, view<TextInputEditText>(R.id.confirmation_plate_input).text.toString())
    }

    /** Closes the dialog with [button] and checks that a new picture can be taken. */
    private fun close(dialog: View, button: Int) {
        view<View>(button).performClick()
        // The 500 ms of looper time lets delayed tasks finish before visibility is checked.
        idleFor(500)
        assertEquals(View.GONE, dialog.visibility)
        assertTrue(view<View>(R.id.take_picture_btn).isEnabled)
    }

    @Test
    fun manualPictureRefusesWrongPlateCancelsAndConfirms() {
        launch()
        val dialog = view<View>(R.id.confirmation_picture_dialog)
        val input = view<TextInputEditText>(R.id.confirmation_plate_input)
        openDialog(dialog)
        // A four-character plate is refused: the dialog stays open and shows the invalid_plate
        // error on its layout.
        input.setText("AB12")
        view<View>(R.id.confirm_picture_btn).performClick()
        idleFor(500)
        assertEquals(View.VISIBLE, dialog.visibility)
        assertEquals(app.getString(R.string.invalid_plate), view<TextInputLayout>(R.id.confirmation_plate_layoutinput).error)
        close(dialog, R.id.cancel_picture_btn)

        openDialog(dialog)
        // Typed in lower case, as the text watcher takes it.
        input.setText("xyz9a87")
        close(dialog, R.id.confirm_picture_btn)
        // Saved one at a time, so a picture the cancel had saved would come first.
        TestSupport.idleUntil { PclBackup.getAll(app).isNotEmpty() }
        // The stored plate is upper-cased before comparing, so the check holds whether the stored
        // text keeps the typed case or not.
        assertEquals(listOf("XYZ9A87"), PclBackup.getAll(app).map { it.plate!!.uppercase() })
    }

    @Test
    fun recentListShowsNewestTenAndOpensPreview() {
        // Eleven passages saved earlier, a second apart, each with its thumbnail
        val times = (0..10).map { "2024-05-01_10-00-%02d-000".format(it) }
        val thumbnail = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888)
        // Each passage is stored as a record, plus a JPEG thumbnail at its temporary picture path.
        times.forEach {
            val metadata = MetadataObjectModel(appCapturaMovel = DeviceInfo(1f, "0", "Robolectric"))
            PclBackup.backupPcl(PclModel.createPclModel(it, PclBackup.getPicFilePath(app, "$it.jpg"), 0.0, 0.0, metadata, PLATE), app)
            File(PclBackup.getTempPicFilePath(app, "$it.jpg")).outputStream().use { out ->
                thumbnail.compress(Bitmap.CompressFormat.JPEG, 80, out)
            }
        }
        launch()
        // Adds a twelfth, newest passage, whose time is not among the eleven.
        activity.takePicture(frame(), PLATE, null)

        val list = view<RecyclerView>(R.id.recent_pictures_list)
        val adapter = list.adapter as RecentPicAdapter
        TestSupport.idleUntil { adapter.getList().first().captureTime !in times }
        // The list holds ten items: the new one, then times[10] down to times[2]. times[0] and
        // times[1] fall outside.
        assertEquals(times.drop(2).reversed(), adapter.getList().drop(1).map { it.captureTime })
        // The thumbnail of times[1] is gone once it drops out of the newest ten.
        assertFalse(File(PclBackup.getTempPicFilePath(app, "${times[1]}.jpg")).exists())

        // Lets the RecyclerView lay out and bind, so the holder at position 0 exists.
        shadowOf(Looper.getMainLooper()).idle()
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.recent_picture_image).performClick()
        assertEquals(View.VISIBLE, view<View>(R.id.image_preview_constraints).visibility)
        view<View>(R.id.close_preview).performClick()
        assertEquals(View.GONE, view<View>(R.id.image_preview_constraints).visibility)
    }

    companion object {
        /**
         * Plate text and drawing settings shared by frame() and the assertions.
         */
        private const val PLATE = "ABC1D23"
        private const val FONT = Imgproc.FONT_HERSHEY_DUPLEX
        private const val SCALE = 3.0
        private const val THICKNESS = 8
    }
}
