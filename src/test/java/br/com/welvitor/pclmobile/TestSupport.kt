package br.com.welvitor.pclmobile

import android.os.Looper
import br.com.welvitor.lib.ui.activity.enableapp.EnableAppActivity
import java.io.File
import java.nio.file.Files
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
    fun startServer(requiredVersion: Int = 32): CompanyServer =
        CompanyServer(0, Files.createTempDirectory("server").toFile(), requiredVersion).also {
            it.start()
            storeBaseUrl("http://127.0.0.1:${it.port}/city/")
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
