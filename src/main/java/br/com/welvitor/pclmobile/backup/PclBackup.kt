/*
 * Stores PclModel records as JSON files under the app files directory and reads them back.
 * backupPcl writes each record into the pcl folder, names it from the capture time parsed by
 * DateTimeUtils, and stores that absolute path in the model's filePath. delete later uses that
 * path to remove the record and its image files. getAll and getLasts list the pcl folder sorted by
 * name and skip files that fail to parse. The temp, images and temp_thumb folders hold copies with
 * excluded fields and picture paths; folders are created on demand, and a folder that cannot be
 * created raises IOException.
 */
package br.com.welvitor.pclmobile.backup

import android.content.Context

import br.com.welvitor.lib.logger.Logger
import br.com.welvitor.lib.utils.DateTimeUtils
import br.com.welvitor.lib.utils.FileUtils
import br.com.welvitor.pclmobile.model.PclModel

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader

object PclBackup {

    private const val TAG = "PclBackup"

    private const val PCL_BACKUP_FOLDER = "pcl"
    private const val TEMP_FOLDER = "temp"
    const val IMAGES_BACKUP_FOLDER = "images"
    const val TEMP_THUMBNAILS = "temp_thumb"


    fun getAll(context: Context): List<PclModel> {
        val result = arrayListOf<PclModel>()
        val backupFolder = File(FileUtils.getFilesDir(context), PCL_BACKUP_FOLDER)
        // listFiles returns null when the folder does not exist, giving an empty list.
        backupFolder.listFiles()?.let { files ->
            files.sort()
            files.forEach {
                val pclModel = getPclModelFromFile(it)
                pclModel?.let { model ->
                    result.add(model)
                }
            }
        }
        return result
    }

    fun getLasts(context: Context, size: Int): List<PclModel> {
        val result = arrayListOf<PclModel>()
        val backupFolder = File(FileUtils.getFilesDir(context), PCL_BACKUP_FOLDER)
        backupFolder.listFiles()?.let { files ->
            files.sort()

            // With 10 files and size 3, last is 7 and indices 7 to 9 are read; with size 20 the
            // result -10 is raised to 0 and all files are read. Files that fail to parse are
            // skipped, so fewer than size models may come back.
            val last: Int = (files.size - size).coerceAtLeast(0)
            for (i in last until files.size) {
                val pclModel = getPclModelFromFile(files[i])
                pclModel?.let {
                    result.add(it)
                }
            }
        }
        return result
    }

    fun getPendingQuantity(context: Context): Int {
        Logger.d(TAG, "Getting quantity")
        val backupFolder = File(FileUtils.getFilesDir(context), PCL_BACKUP_FOLDER)
        // Counts every entry in the folder, including files that would not parse, and returns 0
        // when the folder is missing.
        return backupFolder.listFiles()?.size ?: 0
    }

    fun backupPcl(pclModel: PclModel, context: Context): File {

        val pclBackupFolder = File(FileUtils.getFilesDir(context), PCL_BACKUP_FOLDER)
        pclBackupFolder.let {
            if (!it.exists()) {
                if (!it.mkdirs()) {
                    throw IOException("Unable to create pcl backup folder")
                }
            }
        }

        // Two models with the same capture time map to the same file name, so the later write
        // replaces the earlier content.
        val fileName = "$PCL_BACKUP_FOLDER/${DateTimeUtils.getDateFromString(pclModel.captureTime).time}"
        val pclFile = File(FileUtils.getFilesDir(context), fileName)
        pclFile.let {
            if (!it.exists()) {
                if (!it.createNewFile()) {
                    throw IOException("Unable to create file")
                }
            }
        }

        // Set before serialization so the stored JSON carries its own path, which models read back
        // through getAll need for delete.
        pclModel.filePath = pclFile.absolutePath
        ObjectToFileUtils.writeToFile(pclFile, pclModel)

        return pclFile
    }

    fun backupPclModelWithExclusion(pclModel: PclModel, context: Context): File {

        val pclBackupFolder = File(FileUtils.getFilesDir(context), TEMP_FOLDER)
        pclBackupFolder.let {
            if (!it.exists()) {
                if (!it.mkdirs()) {
                    throw IOException("Unable to create temp folder")
                }
            }
        }

        // Uses the raw captureTime string as the file name, and filePath is left unchanged, unlike
        // backupPcl.
        val fileName = "$TEMP_FOLDER/${pclModel.captureTime}"
        val pclFile = File(FileUtils.getFilesDir(context), fileName)
        pclFile.let {
            if (!it.exists()) {
                if (!it.createNewFile()) {
                    throw IOException("Unable to create file")
                }
            }
        }

        ObjectToFileUtils.writeToFileWithExclude(pclFile, pclModel)
        return pclFile
    }

    fun getPicFilePath(context: Context, pictureName: String): String {
        val backupFolder = File(FileUtils.getFilesDir(context), IMAGES_BACKUP_FOLDER)
        backupFolder.let {
            if (!it.exists()) {
                if (!it.mkdirs()) {
                    throw IOException("Unable to create image backup folder")
                }
            }
        }
        // Only the folder is created; the picture file itself is not, and the returned path is
        // built by string concatenation.
        return FileUtils.getFilesDir(context).absolutePath + "/$IMAGES_BACKUP_FOLDER/$pictureName"
    }

    fun getTempPicFilePath(context: Context, pictureName: String): String {
        val backupFolder = File(FileUtils.getFilesDir(context), TEMP_THUMBNAILS)
        backupFolder.let {
            if (!it.exists()) {
                if (!it.mkdirs()) {
                    throw IOException("Unable to create image backup temp folder")
                }
            }
        }
        return FileUtils.getFilesDir(context).absolutePath + "/$TEMP_THUMBNAILS/$pictureName"
    }

    /**
     * Returns null when the file is missing or an IOException, IllegalStateException or
     * JsonSyntaxException (content that does not parse) occurs. Other exceptions reach the caller.
     */
    private fun getPclModelFromFile(file: File): PclModel? {
        if (!file.exists()) {
            return null
        }
        try {
            // Reads the whole file as UTF-8 text; use closes the reader on success and on failure.
            val fileData = InputStreamReader(FileInputStream(file), Charsets.UTF_8).buffered().use { it.readText() }
            // An empty file makes fromJson return null rather than throw.
            return getGson().fromJson(fileData, PclModel::class.java)
        } catch (e: IOException) {
            Logger.e(TAG, "Failed to get pcl model from file", e)
        } catch (e: IllegalStateException) {
            Logger.e(TAG, "Failed to get pcl model from file", e)
        } catch (e: JsonSyntaxException) {
            Logger.e(TAG, "Failed to get pcl model from file", e)
        }

        return null
    }

    /**
     * Builds a default Gson with no exclusion strategy on each call.
     */
    private fun getGson(): Gson {
        val gsonBuilder = GsonBuilder()
        return gsonBuilder.create()
    }

    fun delete(pclModel: PclModel) {
        if (pclModel.filePath != null) {
            val path = pclModel.filePath!!
            val file = File(path)
            // When the record file is already missing, its image files are left in place.
            if (!file.exists()) {
                Logger.e(TAG, "Cannot delete pcl file. File does not exist. File ${pclModel.filePath}")
                return
            }
            // Delete image files
            deleteImageFile(pclModel)
            if (!file.delete()) {
                Logger.e(TAG, "Failed to delete pcl file. File ${pclModel.filePath}")
            }
        } else {
            Logger.e(TAG, "Failed to update pcl file. FilePath is null.")
        }
    }

    fun clearTempFolder(context: Context) {
        val tempFolder = File(FileUtils.getFilesDir(context), TEMP_FOLDER)
        if (tempFolder.isDirectory) {
            // Deletes only direct children and ignores each result, so a non-empty subfolder
            // stays.
            tempFolder.list()?.forEach {
                File(tempFolder, it).delete()
            }
        }
    }

    fun deleteThumbnailFile(path: String) {
        val file = File(path)
        if (file.exists()) {
            try {
                // The boolean result of delete is ignored; only thrown exceptions are logged.
                file.delete()
            } catch (e: Exception) {
                Logger.e(TAG, "Failed to delete thumbnail preview", e)
            }
        }
    }

    private fun deleteImageFile(pcl: PclModel) {
        pcl.images.forEach {
            // Each image is handled separately, so a missing or undeletable image is logged and
            // the rest are still processed.
            val file = File(it.imagePath)
            if (!file.exists()) {
                Logger.e(TAG, "Image file does not exist. Ignoring. File ${it.imagePath}")
            } else {
                if (!file.delete()) {
                    Logger.e(TAG, "Failed to delete image file. File ${it.imagePath}")
                }
            }
        }
    }

    fun deleteAll(context: Context) {
        // Only files that parse are deleted, because getAll skips the others.
        getAll(context).forEach {
            delete(it)
        }
    }

}
