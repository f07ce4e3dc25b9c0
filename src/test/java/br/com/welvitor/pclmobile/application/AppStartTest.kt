package br.com.welvitor.pclmobile.application

import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import br.com.welvitor.lib.logger.Logger
import br.com.welvitor.pclmobile.BuildConfig
import java.io.File
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What MWApplication.onCreate sets up on each launch. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    private val app = RuntimeEnvironment.getApplication() as MWApplication

    @Test
    fun launchLogsVersionAndClearsOnlyOldLogFiles() {
        val log = Logger.getLogFiles().single().readText()
        assertTrue(log, log.contains("Launching app...") && log.contains("VERSION_NAME: ${BuildConfig.VERSION_NAME}"))
        assertTrue(log, log.contains("VERSION_CODE: 32"))

        val folder = Logger.getLogFiles().single().parentFile
        fun logOf(daysAgo: Long) = File(folder, "${LocalDate.now().minusDays(daysAgo)}.log").apply { writeText("old\n") }
        val tooOld = logOf(31)
        val kept = logOf(30)
        app.onCreate()
        assertFalse(tooOld.exists())
        assertTrue(kept.exists())
    }

    @Test
    fun notificationChannelsAreInTheirGroup() {
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val group = manager.getNotificationChannelGroup("group_categories")
        assertEquals("group_categories", group.id)
        mapOf(
            "channel_upload" to NotificationManager.IMPORTANCE_LOW,
            "channel_upload_failed" to NotificationManager.IMPORTANCE_HIGH
        ).forEach { (id, importance) ->
            val channel = manager.getNotificationChannel(id)
            assertEquals(group.id, channel.group)
            assertEquals(importance, channel.importance)
        }
    }

    @Test
    fun backgroundExceptionComesBackOnTheMainThread() {
        val worker = Thread { throw IllegalStateException("boom") }.apply { name = "worker-1" }
        worker.start()
        worker.join()
        try {
            shadowOf(Looper.getMainLooper()).idle()
            fail("nothing rethrown on the main thread")
        } catch (e: MWApplication.BackgroundException) {
            assertEquals("worker-1", e.threadName)
            assertEquals("boom", e.cause!!.message)
        }
    }
}
