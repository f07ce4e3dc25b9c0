/*
 * Long-presses the logo of UpdateActivity to open the send-logs sheet, then sends text to a local
 * server that stores received reports in a temporary folder. JUnit builds a fresh instance for
 * each test, so every test gets its own folder, server and activity.
 */
package br.com.welvitor.pclmobile.ui.activity.updateactivity

import android.app.Dialog
import android.view.View
import android.widget.TextView
import br.com.welvitor.lib.R
import br.com.welvitor.lib.logger.Logger
import br.com.welvitor.lib.retrofit.interceptor.HostAlternator
import br.com.welvitor.lib.ui.activity.logs.SendLogsBottomSheetFragment
import br.com.welvitor.pclmobile.TestSupport
import com.google.android.material.textfield.TextInputLayout
import java.io.File
import java.nio.file.Files
import java.time.LocalDate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SendLogsTest {

    private val folder = Files.createTempDirectory("server").toFile()
    private val server = TestSupport.startServer(folder = folder)
    private val activity = Robolectric.buildActivity(UpdateActivity::class.java).setup().get()
    /**
     * Appears only once a report arrives, so its absence shows nothing was sent.
     */
    private val logsFolder = File(folder, "logs")

    @After
    fun tearDown() {
        server.stop()
        // UpdateActivity points the process-wide alternator at the stand-in.
        HostAlternator.gi().hosts = HostAlternator.PRODUCTION_HOSTS
    }

    @Test
    fun sentTextShowsSendingThenSentAndReachesServerWithEachKeptLogFile() {
        // single() fails unless exactly one log file exists at the start.
        val today = Logger.getLogFiles().single()
        // A second log file beside it, named by the previous day's date, shows that older kept
        // files are sent too.
        val yesterday = File(today.parentFile, "${LocalDate.now().minusDays(1)}.log").apply { writeText("earlier day\n") }
        val sheet = openSheet()
        send(sheet, "camera froze")
        // Checked before any idling, while the loading dialog is the latest one.
        assertEquals(activity.getString(R.string.base_sending_logs),
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.loading_dialog_title).text.toString())

        awaitDialog(R.string.base_logs_sent)
        // Each report is one folder holding fields.json, with the typed text, and a copy of each
        // log file under its own name.
        val report = logsFolder.listFiles()!!.single()
        assertTrue(File(report, "fields.json").readText().contains("\"text\":\"camera froze\""))
        assertTrue(File(report, today.name).length() > 0)
        assertEquals("earlier day\n", File(report, yesterday.name).readText())
    }

    @Test
    fun emptyTextIsRefusedOnTheField() {
        val sheet = openSheet()
        // Whitespace-only text counts as empty. The field shows an error, the sheet stays the
        // latest dialog and no logs folder is made.
        send(sheet, "  ")
        TestSupport.idleUntil { true }
        assertEquals(activity.getString(R.string.base_send_logs_empty_text),
            sheet.findViewById<TextInputLayout>(R.id.send_logs_text_layout).error)
        assertSame(sheet, ShadowDialog.getLatestDialog())
        assertFalse(logsFolder.exists())
    }

    @Test
    fun stoppedServerShowsFailedDialog() {
        val sheet = openSheet()
        // Stopped after the sheet is open, so only the send meets the stopped server.
        server.stop()
        send(sheet, "camera froze")
        awaitDialog(R.string.base_logs_send_error)
    }

    /** Long-presses the toolbar logo and returns the bottom sheet's dialog. */
    private fun openSheet(): Dialog {
        activity.findViewById<View>(R.id.logo).performLongClick()
        TestSupport.idleUntil { true }
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<SendLogsBottomSheetFragment>().single()
        return fragment.requireDialog().also { assertTrue(it.isShowing) }
    }

    private fun send(sheet: Dialog, text: String) {
        // No idling here, so the caller can inspect the dialog shown at once.
        sheet.findViewById<TextView>(R.id.send_logs_text).text = text
        sheet.findViewById<View>(R.id.send_logs_button).performClick()
    }

    private fun awaitDialog(message: Int) {
        val text = activity.getString(message)
        TestSupport.idleUntil {
            // Safe calls, as the latest dialog may be absent or have no message view.
            ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString() == text
        }
    }
}
