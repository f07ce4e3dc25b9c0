/*
 * Sets up logging, crash reporting and notification channels at startup, then takes over the main
 * thread's message loop to catch crashes. Uncaught exceptions on background threads are wrapped
 * with the thread's id and name and rethrown on the main thread through a Handler. As a result,
 * every crash leaves Looper.loop inside startCatcher. There each one is logged and handed to the
 * handler that was the default before startCatcher ran. The companion exposes the application
 * context once onCreate has run.
 */
package br.com.welvitor.pclmobile.application

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Process
import br.com.welvitor.lib.logger.Logger
import br.com.welvitor.pclmobile.BuildConfig
import br.com.welvitor.pclmobile.R
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import java.lang.Thread.UncaughtExceptionHandler

class MWApplication : Application() {
    /**
     * Keeps the background crash as its cause and adds the failing thread's id and name, which
     * would otherwise be lost once the exception is rethrown on the main thread.
     */
    class BackgroundException(e: Throwable, val tid: Int, val threadName: String) :
        RuntimeException(e)

    class UncaughtHandler(private val mHandler: Handler) : UncaughtExceptionHandler {
        override fun uncaughtException(thread: Thread, e: Throwable) {
            Logger.e(
                LOG_TAG,
                "Exception in background " + thread + " propagating it to the UI thread" + ", e: " + e.message
            )
            // Read here, on the crashing thread, because inside the posted lambda myTid would
            // return the main thread's id.
            val tid = Process.myTid()
            val threadName = thread.name
            // Throwing inside the posted runnable makes it escape Looper.loop in startCatcher,
            // where it is caught as BackgroundException.
            mHandler.post { throw BackgroundException(e, tid, threadName) }
        }
    }

    private var systemUncaughtHandler: UncaughtExceptionHandler? = null

    override fun onCreate() {
        super.onCreate()
        // Set first so that the companion context is available to everything called below.
        context = this
        Logger.init(
            this, URL_LOGS, 30
        )

        Logger.clearLogFiles()

        Logger.i(
            TAG,
            "Launching app...\n" +
                    " VERSION_NAME: " + BuildConfig.VERSION_NAME +
                    "\nVERSION_CODE: " + BuildConfig.VERSION_CODE +
                    "\nBUILD_TYPE: " + BuildConfig.BUILD_TYPE
        )

        Logger.setFirebaseCrashlytics(Firebase.crashlytics)
        configureNotificationGroupsAndChannels()
        // Must stay last, because its loop keeps running the main thread's messages and does not
        // return, so any step placed after it would never execute.
        startCatcher()
    }

    /**
     * Configures notification groups and channels.
     */
    private fun configureNotificationGroupsAndChannels() {
        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Creates a group for send and receive categories
        val groupCategories = NotificationChannelGroup(
            NOTIFICATION_GROUP_SEND_RECEIVE,
            getString(R.string.notification_group_categories)
        )

        // Creates channels
        val channelUpload = NotificationChannel(
            NOTIFICATION_CHANNEL_UPLOAD,
            getString(R.string.notification_channel_upload),
            NotificationManager.IMPORTANCE_LOW
        )

        // Failures use high importance while uploads stay low, so only failure notifications
        // interrupt the user.
        val channelUploadFailed = NotificationChannel(
            NOTIFICATION_CHANNEL_UPLOAD_FAILED,
            getString(R.string.notification_channel_upload_failed),
            NotificationManager.IMPORTANCE_HIGH
        )

        // Sets channels group
        channelUpload.group = NOTIFICATION_GROUP_SEND_RECEIVE
        channelUploadFailed.group = NOTIFICATION_GROUP_SEND_RECEIVE

        // Creates all notification channel groups and channels
        notificationManager.createNotificationChannelGroup(groupCategories)
        notificationManager.createNotificationChannel(channelUpload)
        notificationManager.createNotificationChannel(channelUploadFailed)
    }

    /**
     * Keeps the main looper running and hands every uncaught exception, including those
     * rethrown from background threads, to the system default handler.
     */
    private fun startCatcher() {
        // Saved before it is replaced, because runExceptionOnDefaultHandler forwards every crash
        // to this handler.
        systemUncaughtHandler = Thread.getDefaultUncaughtExceptionHandler()
        val exceptionHandler = UncaughtHandler(Handler(mainLooper))
        Thread.setDefaultUncaughtExceptionHandler(exceptionHandler)
        // If the default handler returns instead of ending the process, the loop restarts
        // Looper.loop and the main thread keeps processing messages.
        while (true) {
            try {
                // Runs the main message queue here, so an exception from any message, including
                // those posted by UncaughtHandler, leaves this call and reaches the catch blocks.
                Looper.loop()
                // Reached only if the looper quits, in which case the system handler is restored
                // and the process is ended.
                Thread.setDefaultUncaughtExceptionHandler(systemUncaughtHandler)
                Process.killProcess(Process.myPid())
                System.exit(1)
                // Reached only if neither killProcess nor System.exit stopped the process.
                throw RuntimeException("System.exit returned normally, while it was supposed to halt JVM.")
            } catch (e: BackgroundException) {
                val message = "Exception in background thread " + e.threadName + ", TID: " + e.tid
                Logger.e(LOG_TAG, message, e)
                // The wrapper is passed unchanged, so the original background exception appears as
                // its cause.
                runExceptionOnDefaultHandler(e)
            } catch (e: Throwable) {
                Logger.e(LOG_TAG, "Exception in the UI thread", e)
                runExceptionOnDefaultHandler(e)
            }
        }
    }

    private fun runExceptionOnDefaultHandler(throwable: Throwable) {
        // Reports the crash as coming from the main thread, and throws NullPointerException if no
        // default handler existed when startCatcher ran.
        systemUncaughtHandler!!.uncaughtException(mainLooper.thread, throwable)
    }

    companion object {
        private const val LOG_TAG = "CrashCatch"
        private const val TAG = "MWApplication"

        // Notification
        private const val NOTIFICATION_CHANNEL_UPLOAD: String = "channel_upload"
        private const val NOTIFICATION_CHANNEL_UPLOAD_FAILED: String = "channel_upload_failed"
        private const val NOTIFICATION_GROUP_SEND_RECEIVE: String = "group_categories"
        private const val URL_LOGS: String = "pcl"
        var baseUrl: String? = null
        /**
         * Null until onCreate runs.
         */
        var context: Context? = null
    }
}
