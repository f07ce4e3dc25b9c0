/*
 * Launches UpdateActivity, optionally against a local server that requires a given version. It
 * idles until a status text, a dialog, a log line or a started activity shows the outcome. A
 * required version of 32 leads to the main screen, 31 logs and then does the same, and 33 starts
 * an APK download whose shadowed DownloadManager request the tests drive by hand. tearDown resets
 * HostAlternator and MWApplication.baseUrl, as both are static and would carry into the next test.
 */
package br.com.welvitor.pclmobile.ui.activity.updateactivity

import android.app.DownloadManager
import android.content.DialogInterface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import br.com.welvitor.lib.retrofit.interceptor.HostAlternator
import br.com.welvitor.pclmobile.R
import br.com.welvitor.pclmobile.TestSupport
import br.com.welvitor.pclmobile.application.MWApplication
import br.com.welvitor.pclmobile.ui.activity.enableapp.PclEnableActivity
import br.com.welvitor.pclmobile.ui.activity.mainactivity.MainActivity
import com.google.android.material.progressindicator.LinearProgressIndicator
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import stubs.server.CompanyServer

/** Launch routing, the connection check and the self-update of UpdateActivity. */
@RunWith(RobolectricTestRunner::class)
class UpdateActivityTest {

    private var server: CompanyServer? = null
    /**
     * Null until launch() runs. The getter below throws if a test reads the activity before
     * launching.
     */
    private var controller: ActivityController<UpdateActivity>? = null
    private val activity get() = controller!!.get()

    @After
    fun tearDown() {
        // Safe calls let tearDown run whether or not launch() or a server was used.
        controller?.pause()?.stop()?.destroy()
        server?.stop()
        HostAlternator.gi().hosts = HostAlternator.PRODUCTION_HOSTS
        MWApplication.baseUrl = null
    }

    /** Launches the app's launcher, with the stand-in requiring [version] when given. */
    private fun launch(version: Int? = null, serverRuns: Boolean = true) {
        // With no version, no server is started, the case the first test uses. With serverRuns
        // false, the server is made and then stopped, so a test can start it later.
        version?.let { server = TestSupport.startServer(it).apply { if (!serverRuns) stop() } }
        controller = Robolectric.buildActivity(UpdateActivity::class.java).setup()
    }

    /**
     * Peeking leaves the intent in place, so repeated calls during idling see the same answer. The
     * result is null until an activity starts.
     */
    private fun started() = shadowOf(activity).peekNextStartedActivity()?.component?.className

    private fun awaitMainScreen() {
        TestSupport.idleUntil { started() != null }
        assertEquals(MainActivity::class.java.name, started())
        assertTrue(activity.isFinishing)
    }

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun awaitStatus(res: Int) = TestSupport.idleUntil { text(R.id.status_text) == activity.getString(res) }

    @Test
    fun withoutStoredAddressTheEnableScreenOpens() {
        launch()
        // Checked with no idling, so this routing happens while setup() runs.
        assertEquals(PclEnableActivity::class.java.name, started())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun requiredVersionEqualOpensMainScreen() {
        launch(32)
        awaitMainScreen()
    }

    @Test
    fun requiredVersionBelowLogsAboveAndGoesOn() {
        launch(31)
        awaitMainScreen()
        assertTrue(ShadowLog.getLogsForTag("UpdateViewModel").any { "above" in it.msg })
    }

    @Test
    fun requiredVersionAboveDownloadsApkShowsProgressAndAFullBarWhenReady() {
        launch(33)
        awaitStatus(R.string.update_downloading)
        // Request 0 is the first download the activity enqueued. Its shadow lets the test set the
        // status and sizes.
        val download = shadowOf(shadowOf(activity.getSystemService(DownloadManager::class.java)).getRequest(0))
        assertEquals("pcl-33.apk", download.uri.lastPathSegment)
        download.status = DownloadManager.STATUS_RUNNING
        download.totalSize = 200
        download.bytesSoFar = 50
        // 50 of 200 bytes is 25%, so the screen must show "25%" once a poll reads the running
        // state.
        TestSupport.idleUntil { text(R.id.progress_percentage) == "25%" }

        // Done between two polls: the ready screen comes with no progress event before it.
        File(download.destination.path!!).apply { parentFile!!.mkdirs() }.writeText("apk")
        download.status = DownloadManager.STATUS_SUCCESSFUL
        awaitStatus(R.string.update_ready)
        // The bar is full at 100 even though the last progress shown was 25%.
        assertEquals(100, activity.findViewById<LinearProgressIndicator>(R.id.progress).progress)
    }

    @Test
    fun downloadWithoutItsFileOrRemovedShowsFailure() {
        launch(33)
        awaitStatus(R.string.update_downloading)
        val manager = shadowOf(activity.getSystemService(DownloadManager::class.java))
        // Success reported while no file exists at the destination counts as a failed download.
        shadowOf(manager.getRequest(0)).status = DownloadManager.STATUS_SUCCESSFUL
        awaitStatus(R.string.update_download_failed)

        // Retry downloads anew, as the earlier file is missing; that download is then removed.
        activity.findViewById<TextView>(R.id.retry_btn).performClick()
        awaitStatus(R.string.update_downloading)
        // After the retry two requests exist, so requestCount - 1 is id 1, the new download.
        // Removing it also ends in failure.
        activity.getSystemService(DownloadManager::class.java).remove(manager.requestCount - 1L)
        awaitStatus(R.string.update_download_failed)
    }

    @Test
    fun stoppedServerShowsFailureAndRetryWorksOnceItRuns() {
        // The server was started and then stopped, so the version check fails and Retry is shown.
        launch(32, serverRuns = false)
        awaitStatus(R.string.update_check_failed)
        val retry = activity.findViewById<TextView>(R.id.retry_btn)
        assertTrue(retry.isShown)
        server!!.start()
        retry.performClick()
        awaitMainScreen()
    }

    @Test
    fun connectionCheckFailsWhileServerIsDownAndRetrySucceeds() {
        launch(32, serverRuns = false)
        TestSupport.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(activity.getString(R.string.base_connection_failed), dialog.findViewById<TextView>(android.R.id.message)!!.text)
        server!!.start()
        // The positive button retries the connection check. Once the restarted server answers, a
        // log line ends in ": 200" and the dialog is gone.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestSupport.idleUntil { ShadowLog.getLogsForTag("ConnectionViewModel").any { it.msg.endsWith(": 200") } }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }
}
