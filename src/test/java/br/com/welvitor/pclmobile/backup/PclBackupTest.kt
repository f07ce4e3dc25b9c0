package br.com.welvitor.pclmobile.backup

import br.com.welvitor.pclmobile.model.DeviceInfo
import br.com.welvitor.pclmobile.model.MetadataObjectModel
import br.com.welvitor.pclmobile.model.PclModel
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The saved passages' rules: what is read, in which order, what is counted and what a delete removes. */
@RunWith(RobolectricTestRunner::class)
class PclBackupTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun time(second: Int) = "2024-05-01_10-00-%02d-000".format(second)

    /** Saves a passage of [second] with its picture file. */
    private fun save(second: Int): PclModel {
        val metadata = MetadataObjectModel(appCapturaMovel = DeviceInfo(1f, "0", "Robolectric"))
        val pcl = PclModel.createPclModel(
            time(second), PclBackup.getPicFilePath(app, "${time(second)}.jpg"), -23.5, -46.6, metadata, "ABC1D23"
        )
        File(pcl.images[0].imagePath).writeText("picture")
        PclBackup.backupPcl(pcl, app)
        return pcl
    }

    @Test
    fun getAllIsSortedAndSkipsUnparsableFilesWhichPendingStillCounts() {
        assertEquals(0, PclBackup.getPendingQuantity(app))
        listOf(2, 0, 1).forEach { save(it) }
        val folder = File(app.filesDir, "pcl")
        // Cut short while written, and created but never written
        File(folder, "9999999999998").writeText("{\"captureTime\":\"2024-05-01_10-")
        File(folder, "9999999999999").writeText("")

        assertEquals(listOf(0, 1, 2).map(::time), PclBackup.getAll(app).map { it.captureTime })
        assertEquals(5, PclBackup.getPendingQuantity(app))
    }

    @Test
    fun getLastsGivesTheNewestOldestFirst() {
        (0..4).forEach { save(it) }
        assertEquals(listOf(2, 3, 4).map(::time), PclBackup.getLasts(app, 3).map { it.captureTime })
        assertEquals((0..4).map(::time), PclBackup.getLasts(app, 10).map { it.captureTime })
    }

    @Test
    fun deleteRemovesPictureUnlessBackupFileIsGone() {
        save(0)
        save(1)
        val (first, second) = PclBackup.getAll(app)
        PclBackup.delete(first)
        assertFalse(File(first.filePath!!).exists())
        assertFalse(File(first.images[0].imagePath).exists())

        File(second.filePath!!).delete()
        PclBackup.delete(second)
        assertTrue(File(second.images[0].imagePath).exists())
    }
}
