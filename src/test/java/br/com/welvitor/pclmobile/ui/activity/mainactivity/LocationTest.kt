/*
 * Checks how MainActivity handles the device's GPS: the permission request at launch, the status
 * icon and text shown for a fix, and the coordinates stored with the next passage. Fixes are
 * injected through Robolectric's shadow LocationManager, with the clock moved forward between
 * them. Each passage is saved directly with takePicture on a small grey frame and then read back
 * from PclBackup. The tests grant location permission themselves, either before launch or in
 * answer to the activity's request.
 */
package br.com.welvitor.pclmobile.ui.activity.mainactivity

import android.Manifest
import android.content.Context
import android.graphics.Rect
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import android.widget.ImageView
import android.widget.TextView
import br.com.welvitor.pclmobile.R
import br.com.welvitor.pclmobile.TestSupport
import br.com.welvitor.pclmobile.backup.PclBackup
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.Scalar
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Fixes of the device's GPS reach the main screen and the passages saved after them. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class LocationTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        TestSupport.storeBaseUrl("http://127.0.0.1:9/city/")
        TestSupport.prepareMainScreen(location = false)
    }

    private fun launch() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun grantLocation() =
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    /** A GPS fix at [lat], [lon], later than the last by more than the request interval. */
    private fun giveFix(lat: Double, lon: Double, mock: Boolean = false) {
        // Under Robolectric, this moves the simulated clock 2 s forward instead of blocking the
        // thread.
        SystemClock.sleep(2000)
        val fix = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat
            longitude = lon
            time = System.currentTimeMillis()
            // Both timestamps come from the advanced clocks, so each fix is newer than the one
            // before it.
            elapsedRealtimeNanos = TimeUnit.MILLISECONDS.toNanos(SystemClock.elapsedRealtime())
            isMock = mock
        }
        val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Hands the fix to the listeners registered with the manager. Idling the activity's looper
        // then runs the callbacks posted to it.
        shadowOf(manager).simulateLocation(fix)
        shadowOf(activity.mainLooper).idle()
    }

    /** Saves a passage of a small frame and returns its stored position. */
    private fun savePassage(): Pair<Double, Double> {
        // Counts the records first and waits for one more, then takes the last record as the new
        // passage.
        val count = PclBackup.getAll(app).size
        // android.graphics.Rect takes left, top, right and bottom, so (4, 4, 40, 20) lies inside
        // the 64x48 frame.
        activity.takePicture(Mat(48, 64, CvType.CV_8UC4, Scalar(90.0, 90.0, 90.0, 255.0)), "ABC1D23", Rect(4, 4, 40, 20))
        TestSupport.idleUntil { PclBackup.getAll(app).size == count + 1 }
        val pcl = PclBackup.getAll(app).last()
        return pcl.latitude to pcl.longitude
    }

    /**
     * Compares the icon by the resource it was created from, not by its pixels.
     */
    private fun statusIcon() = shadowOf(activity.findViewById<ImageView>(R.id.ic_location_status).drawable).createdFromResId

    private fun locationText() = activity.findViewById<TextView>(R.id.location_tv).text.toString()

    @Test
    fun fixAfterPermissionShowsAndGoesIntoPassage() {
        launch()
        val asked = shadowOf(activity).lastRequestedPermission
        assertTrue(asked.requestedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION))

        grantLocation()
        // A zero-filled array means PERMISSION_GRANTED, whose value is 0, for every permission
        // asked.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        giveFix(-23.55052, -46.63331)

        // After a fix, the spinner is hidden and the fixed icon shows the coordinates as "lat,
        // lon".
        assertFalse(activity.findViewById<android.view.View>(R.id.location_spinner).isShown)
        assertEquals(R.drawable.ic_location_fixed, statusIcon())
        assertEquals("-23.55052, -46.63331", locationText())
        assertEquals(-23.55052 to -46.63331, savePassage())
    }

    @Test
    fun mockFixIsRefusedAndPassageKeepsEarlierFix() {
        // Granted before launch, so no permission result has to be sent to the activity.
        grantLocation()
        launch()
        giveFix(-22.90685, -43.17290)
        // The mock fix changes the icon and text, but the passage must keep the earlier real
        // coordinates.
        giveFix(10.0, 20.0, mock = true)

        assertEquals(R.drawable.ic_location_mock, statusIcon())
        assertEquals(app.getString(R.string.main_mock_location), locationText())
        assertEquals(-22.90685 to -43.17290, savePassage())
    }
}
