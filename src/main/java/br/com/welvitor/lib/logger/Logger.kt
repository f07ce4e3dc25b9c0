package br.com.welvitor.lib.logger

import android.content.Context
import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

/**
 * Logs to Android's log and, after [init], to one file a day in <filesDir>/logs
 * (yyyy-MM-dd.log). Calls made before [init] only reach Android's log.
 */
object Logger {

    private const val TAG = "Logger"
    private const val LOGS_FOLDER = "logs"
    private const val LOG_FILE_EXTENSION = ".log"

    private val fileDateFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
    private val lineDateFormatter: DateTimeFormatter =
        DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS")

    /**
     * Guards the log files, so lines from different threads are not mixed.
     */
    private val fileLock = Any()

    @Volatile
    private var logFolder: File? = null

    private var daysToKeep: Int = 0

    @Volatile
    private var crashlytics: FirebaseCrashlytics? = null

    /**
     * Path of the logs on the server, e.g. "pcl". Null before [init].
     */
    @Volatile
    var urlLogs: String? = null
        private set

    /**
     * What a log report says of the app and the device.
     */
    class LogInfo(
        val packageName: String,
        val versionCode: Int,
        val sdkInt: Int,
        val release: String,
        val token: String?
    )

    fun init(context: Context, urlLogs: String, daysToKeep: Int) {
        this.urlLogs = urlLogs
        this.daysToKeep = daysToKeep
        logFolder = File(context.filesDir, LOGS_FOLDER)
    }

    fun setFirebaseCrashlytics(crashlytics: FirebaseCrashlytics) {
        this.crashlytics = crashlytics
    }

    /**
     * Deletes the log files whose date (from the file name) is more than daysToKeep days before
     * today. Today's file always stays; files with other names are left alone.
     */
    fun clearLogFiles() {
        val folder = logFolder ?: return
        val oldestKept = LocalDate.now().minusDays(daysToKeep.toLong())
        synchronized(fileLock) {
            folder.listFiles()?.forEach { file ->
                val date = dateOfLogFile(file) ?: return@forEach
                if (date.isBefore(oldestKept) && !file.delete()) {
                    Log.e(TAG, "Failed to delete log file ${file.absolutePath}")
                }
            }
        }
    }

    /**
     * The log files the folder keeps, oldest first.
     */
    fun getLogFiles(): List<File> {
        val folder = logFolder ?: return listOf()
        return folder.listFiles()?.filter { dateOfLogFile(it) != null }?.sortedBy { it.name } ?: listOf()
    }

    fun i(tag: String, message: String) {
        Log.i(tag, message)
        writeToFile("I", tag, message, null)
    }

    fun d(tag: String, message: String) {
        Log.d(tag, message)
        writeToFile("D", tag, message, null)
    }

    /**
     * A throwable, when given, is written with its stack trace and handed to Crashlytics.
     */
    fun e(tag: String, message: String, throwable: Throwable? = null) {
        Log.e(tag, message, throwable)
        writeToFile("E", tag, message, throwable)
        crashlytics?.let {
            it.log("$tag: $message")
            if (throwable != null) it.recordException(throwable)
        }
    }

    private fun writeToFile(level: String, tag: String, message: String, throwable: Throwable?) {
        val folder = logFolder ?: return
        val now = LocalDateTime.now()
        val text = StringBuilder()
            .append(lineDateFormatter.format(now)).append(' ')
            .append(level).append('/').append(tag).append(": ").append(message).append('\n')
        throwable?.let { text.append(it.stackTraceToString()) }
        synchronized(fileLock) {
            try {
                if (!folder.exists() && !folder.mkdirs()) {
                    throw IOException("Unable to create logs folder")
                }
                FileWriter(File(folder, fileName(now.toLocalDate())), true).use {
                    it.write(text.toString())
                }
            } catch (e: IOException) {
                // Logging must not break the caller, so the failure only goes to Android's log.
                Log.e(TAG, "Failed to write log file", e)
            }
        }
    }

    private fun fileName(date: LocalDate): String =
        fileDateFormatter.format(date) + LOG_FILE_EXTENSION

    private fun dateOfLogFile(file: File): LocalDate? {
        if (!file.isFile || !file.name.endsWith(LOG_FILE_EXTENSION)) return null
        return try {
            LocalDate.parse(file.name.removeSuffix(LOG_FILE_EXTENSION), fileDateFormatter)
        } catch (e: DateTimeParseException) {
            null
        }
    }
}
