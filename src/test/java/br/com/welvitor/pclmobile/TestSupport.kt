package br.com.welvitor.pclmobile

import android.Manifest
import android.content.ComponentName
import android.os.Looper
import br.com.welvitor.lib.ui.activity.enableapp.EnableAppActivity
import br.com.welvitor.pclmobile.host.FakeCamera
import br.com.welvitor.pclmobile.pcluploader.UploadService
import java.io.File
import java.nio.file.Files
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.CompanyServer

/**
 * What the tests share: a device already behind the enable check (a stored server address), the
 * company server's stand-in on a free port, and waiting for background threads.
 */
object TestSupport {

    /** Stores [url] as enabling would, so the app starts behind the enable check. */
    fun storeBaseUrl(url: String) {
        EnableAppActivity.getMainSharedPreferences(RuntimeEnvironment.getApplication())
            .edit().putString("baseUrl", url).commit()
    }

    /** Starts the stand-in on a free port, with a fresh folder, and stores its address. */
    fun startServer(requiredVersion: Int = 32, folder: File = Files.createTempDirectory("server").toFile()): CompanyServer =
        CompanyServer(0, folder, requiredVersion).also {
            it.start()
            storeBaseUrl("http://127.0.0.1:${it.port}/city/")
        }

    /**
     * What a device gives the main screen: back cameras, the camera (and location) permission,
     * and [service]'s binder when it binds the upload service, which Robolectric hands no binder.
     */
    fun prepareMainScreen(
        location: Boolean = true,
        cameras: Int = 1,
        service: UploadService = Robolectric.buildService(UploadService::class.java).create().get()
    ) {
        val app = RuntimeEnvironment.getApplication()
        FakeCamera.addBackCameras(app, cameras)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        if (location) {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        }
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, UploadService::class.java), service.onBind(null))
    }

    /** Runs the main looper until [condition] holds, failing after [timeoutMs]. */
    fun idleUntil(timeoutMs: Long = 20_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
            Thread.sleep(20)
        }
    }

    fun filesIn(folder: File): List<File> = folder.walkTopDown().filter { it.isFile }.toList()
}
