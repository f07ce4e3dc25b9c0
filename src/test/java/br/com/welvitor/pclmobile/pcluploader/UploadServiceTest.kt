package br.com.welvitor.pclmobile.pcluploader

import android.app.NotificationManager
import android.content.Context
import android.graphics.Rect
import android.widget.ImageView
import android.widget.TextView
import br.com.welvitor.lib.network.Host
import br.com.welvitor.lib.retrofit.interceptor.HostAlternator
import br.com.welvitor.pclmobile.R
import br.com.welvitor.pclmobile.TestSupport
import br.com.welvitor.pclmobile.application.MWApplication
import br.com.welvitor.pclmobile.backup.PclBackup
import br.com.welvitor.pclmobile.model.DeviceInfo
import br.com.welvitor.pclmobile.model.MetadataObjectModel
import br.com.welvitor.pclmobile.model.PclModel
import br.com.welvitor.pclmobile.ui.activity.mainactivity.MainActivity
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.Scalar
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import stubs.server.CompanyServer

/** Saved passages sent to the company server's stand-in. */
@RunWith(RobolectricTestRunner::class)
class UploadServiceTest {

    @get:Rule
    val folder = TemporaryFolder()

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: CompanyServer
    private lateinit var controller: ServiceController<UploadService>
    private val failed = mutableListOf<String?>()
    private var onStartUpload: (PclModel) -> Unit = {}

    private val callback = object : UploadService.UploadCallback {
        override fun startUpload(pcl: PclModel) = onStartUpload(pcl)
        override fun finishUpload(pcl: PclModel) {}
        override fun onFailedUpload(pcl: PclModel) { failed += pcl.plate }
        override fun onFailed() { failed += "token" }
        override fun isFinishing() = false
    }

    @Before
    fun setUp() {
        server = TestSupport.startServer(folder = folder.root)
        // As UpdateActivity does with the stored address.
        val url = "http://127.0.0.1:${server.port}/city/"
        MWApplication.baseUrl = url
        HostAlternator.gi().hosts = listOf(Host.fromBaseUrl(url))
        controller = Robolectric.buildService(UploadService::class.java).create()
    }

    @After
    fun tearDown() {
        server.stop()
        MWApplication.baseUrl = null
        HostAlternator.gi().hosts = HostAlternator.PRODUCTION_HOSTS
    }

    private fun save(n: Int): PclModel {
        val time = "2024-05-0${n}_10-00-00-000"
        val picture = File(PclBackup.getPicFilePath(app, "$time.jpg")).apply { writeBytes(byteArrayOf(1, 2, n.toByte())) }
        val metadata = MetadataObjectModel.createMetadataObjectModel(emptyList(), DeviceInfo(1f, "0", "Phone"))
        val pcl = PclModel.createPclModel(time, picture.path, -23.0 - n, -46.5, metadata, "ABC1D2$n")
        pcl.setPlatePosition(Rect(10, 20, 110, 70))
        PclBackup.backupPcl(pcl, app)
        return pcl
    }

    private var startId = 0

    /** One run of the service, to its end. */
    private fun run() {
        controller.startCommand(0, ++startId)
        TestSupport.idleUntil { shadowOf(controller.get()).isForegroundStopped }
    }

    /** The passages in the stand-in's folder: plate to JSON, and their folders' file names. */
    private fun arrived(): Map<String, Pair<JsonObject, List<String>>> =
        (File(folder.root, "passages").listFiles() ?: emptyArray()).associate { dir ->
            val json = JsonParser.parseString(File(dir, "passage.json").readText()).asJsonObject
            json["plate"].asString to (json to dir.list()!!.sorted())
        }

    private val failedNotification
        get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).getNotification(73)

    @Test
    fun sendsPassagesWithTheirJsonAndPictures() {
        save(1)
        save(2)
        run()

        val passages = arrived()
        assertEquals(setOf("ABC1D21", "ABC1D22"), passages.keys)
        val (json, files) = passages.getValue("ABC1D21")
        assertEquals(listOf("2024-05-01_10-00-00-000.jpg", "passage.json"), files)
        assertEquals("2024-05-01_10-00-00-000", json["captureTime"].asString)
        assertEquals(-24.0, json["latitude"].asDouble, 0.0)
        assertEquals(-46.5, json["longitude"].asDouble, 0.0)
        assertEquals("10,20,100,50", json["platePosition"].asString)
        assertFalse(json.has("filePath"))
        assertFalse(json["images"].asJsonArray[0].asJsonObject.has("imagePath"))
        assertEquals(0, PclBackup.getPendingQuantity(app))
    }

    @Test
    fun keepsPassageAfterThreeBusyAnswersAndSendsItAfterTwo() {
        save(1)
        server.answer503For(3)
        // A client that has unbound is not told: the failure goes to the notification.
        controller.bind().get().setUploadCallback(callback)
        controller.unbind()
        run()
        assertEquals(1, PclBackup.getAll(app).size)
        assertNotNull(failedNotification)
        assertEquals(emptyList<String?>(), failed)
        assertEquals(emptySet<String>(), arrived().keys)

        server.answer503For(2)
        run()
        assertEquals(setOf("ABC1D21"), arrived().keys)
        assertEquals(0, PclBackup.getPendingQuantity(app))
        assertNull(failedNotification)
    }

    @Test
    fun passageWhoseFileIsGoneIsDroppedWithoutFailure() {
        save(1)
        save(2)
        controller.get().setUploadCallback(callback)
        onStartUpload = { if (it.plate == "ABC1D21") File(it.filePath!!).delete() }
        run()

        assertEquals(setOf("ABC1D22"), arrived().keys)
        assertEquals(0, PclBackup.getPendingQuantity(app))
        assertEquals(emptyList<String?>(), failed)
    }

    @Test
    @Config(qualifiers = "w800dp-h480dp-land")
    fun mainScreenSendsCapturesAndRetriesOnTap() {
        TestSupport.prepareMainScreen(location = false, service = controller.get())
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val pending = activity.findViewById<TextView>(R.id.pending_status_tv_value)
        val sent = activity.findViewById<TextView>(R.id.sent_status_tv_value)
        val status = activity.findViewById<ImageView>(R.id.picture_status)
        val statusIcon = { shadowOf(status.drawable).createdFromResId }

        // Android starts the service on the app's requests.
        fun startRequested() = TestSupport.idleUntil { shadowOf(app).nextStartedService != null }
        fun capture() = repeat(2) {
            val count = PclBackup.getPendingQuantity(app)
            activity.takePicture(Mat(48, 64, CvType.CV_8UC4, Scalar(80.0, 80.0, 80.0, 255.0)), "ABC1D2$it", null)
            TestSupport.idleUntil { PclBackup.getPendingQuantity(app) == count + 1 }
            startRequested()
            while (shadowOf(app).nextStartedService != null) continue
            android.os.SystemClock.sleep(100)
        }

        capture()
        run()
        TestSupport.idleUntil { pending.text == "0" && sent.text == "2" }
        assertEquals(2, arrived().size)

        server.stop()
        capture()
        run()
        TestSupport.idleUntil { statusIcon() == R.drawable.ic_upload_failed }
        assertEquals(2, PclBackup.getAll(app).size)

        server.start()
        status.performClick()
        startRequested()
        run()
        TestSupport.idleUntil { pending.text == "0" && sent.text == "4" }
        assertEquals(4, File(folder.root, "passages").list()!!.size)
    }
}
