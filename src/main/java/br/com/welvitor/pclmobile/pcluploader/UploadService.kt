/*
 * Runs a foreground Android service that uploads the pcl records kept by PclBackup to a server
 * through PassageService, sending each record as one multipart request made of a JSON part and
 * image parts. onStartCommand first waits for a Firebase messaging token, then on a worker thread
 * calls uploadList on the backup contents again and again until the backup is empty or a record
 * fails. A bound client gets progress through UploadCallback, reached via UploadBinder; if no
 * client is bound or it is finishing, a failure is shown as a notification whose tap restarts the
 * service. The running flag, currentSendingPcl, uploadCallback and notificationBuilder are shared
 * between the main thread and the upload thread.
 */
package br.com.welvitor.pclmobile.pcluploader

import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.os.SystemClock
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import br.com.welvitor.lib.logger.Logger
import br.com.welvitor.lib.utils.FileUtils
import br.com.welvitor.lib.utils.UrlUtils
import br.com.welvitor.pclmobile.R
import br.com.welvitor.pclmobile.backup.PclBackup
import br.com.welvitor.pclmobile.model.PclModel
import br.com.welvitor.pclmobile.retrofit.SentryConnectionRetrofit
import br.com.welvitor.pclmobile.retrofit.service.PassageService
import com.google.firebase.messaging.FirebaseMessaging
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.net.HttpURLConnection
import kotlin.concurrent.thread
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.Call

class UploadService : Service() {
    /**
     * Set by setUploadCallback and cleared in onUnbind, while the upload thread reads it.
     */
    internal var uploadCallback: UploadCallback? = null
    /**
     * Holds the record most recently handed to startUpload, so that setUploadCallback can repeat
     * that call for a client that binds during an upload.
     */
    private var currentSendingPcl: PclModel? = null
    /**
     * True from a first start until stopService; while true, a later start only re-posts the
     * foreground notification and does not launch a second upload thread.
     */
    private var running = false
    private val binder = UploadBinder()

    /**
     * Built on the first start and then updated by the upload loop for progress; the early-return
     * branch reuses it.
     */
    lateinit var notificationBuilder: NotificationCompat.Builder

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (running) {
            startForeground(UPLOAD_SERVICE_FOREGROUND_ID, notificationBuilder.build())
            return START_NOT_STICKY
        }

        running = true

        val manager: NotificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // A new attempt is starting, so any earlier failure notification is removed, including
        // when this start came from tapping it.
        manager.cancel(UPLOAD_FAILED_NOTIFICATION_ID)

        notificationBuilder = (NotificationCompat.Builder(this, "channel_upload")
                .setContentTitle(getString(R.string.upload_notification_title))
                .setProgress(0, 0, true)
                .setColor(ContextCompat.getColor(this, R.color.sentry_yellow))
                .setSmallIcon(R.drawable.logo_72x72))
        // A start made through getForegroundService, as the failure PendingIntent does, needs
        // startForeground soon after.
        startForeground(UPLOAD_SERVICE_FOREGROUND_ID, notificationBuilder.build())
        // The token goes with every request, so uploading waits for it; the success listener moves
        // the blocking network calls and sleeps onto a new thread.
        FirebaseMessaging.getInstance().token
                .addOnSuccessListener { firebaseToken ->
                    thread {
                        PclBackup.clearTempFolder(this)

                        val passageService: PassageService = SentryConnectionRetrofit().getPassageService()
                        val failedIntent: PendingIntent = getServicePendingIntent()
                        // Cast to MutableList because uploadList removes entries from the list it
                        // receives.
                        var pclToSend: MutableList<PclModel> = PclBackup.getAll(this) as MutableList<PclModel>
                        if (pclToSend.isEmpty()) {
                            stopService()
                            return@thread
                        }

                        var failedPcl: PclModel? = null
                        // Each pass re-reads the backup, so records added during a pass are sent
                        // in the next one; the loop stops after the first pass that returns a
                        // failed record.
                        while (pclToSend.isNotEmpty() && failedPcl == null) {
                            notificationBuilder.setContentTitle(getString(R.string.upload_notification_title))
                                    .setProgress(0, 0, true)

                            SystemClock.sleep(1000)

                            failedPcl = uploadList(pclToSend, manager, passageService, firebaseToken)
                            pclToSend = PclBackup.getAll(this) as MutableList<PclModel>
                        }

                        if (failedPcl != null) {
                            // A local copy lets the null check hold even if onUnbind clears the
                            // field meanwhile.
                            val uploadCallback = uploadCallback
                            if (uploadCallback != null && !uploadCallback.isFinishing()) {
                                uploadCallback.onFailedUpload(failedPcl)
                            } else {
                                val uploadFailedNotification = NotificationCompat.Builder(this, "channel_upload_failed")
                                        .setContentTitle(getString(R.string.upload_notification_failed_title))
                                        .setContentText(getString(R.string.upload_notification_touch_to_retry))
                                        .setContentIntent(failedIntent)
                                        .setColor(ContextCompat.getColor(this, R.color.sentry_yellow))
                                        .setSmallIcon(R.drawable.logo_72x72)
                                manager.notify(UPLOAD_FAILED_NOTIFICATION_ID, uploadFailedNotification.build())
                            }
                        }

                        stopService()
                    }
                }.addOnFailureListener {
                    Log.d(TAG, "Failed to get firebase token", it)
                    uploadCallback?.onFailed()
                    stopService()
                }

        return START_NOT_STICKY
    }

    /**
     * Resetting running lets a later start begin a new upload; stopForeground(true) also removes
     * the progress notification.
     */
    internal fun stopService() {
        running = false
        stopForeground(true)
        stopSelf()
    }

    /**
     * Uploads the given list of [PclModel]s to the main server.
     * @returns if any of the pcls failed to be sent, returns the failed [PclModel]
     */
    internal fun uploadList(pclToSend: MutableList<PclModel>, manager: NotificationManager, service: PassageService, firebaseToken: String): PclModel? {
        var pclToSend = pclToSend
        // Counts the entries in the pcl folder as a baseline for spotting records added mid-pass;
        // listFiles returns null for a missing folder, which the !! turns into an exception.
        var totalFilesToUpload: Int = File(FileUtils.getFilesDir(this), "pcl").listFiles()!!.size
        var countSuccessfullyUploadedFiles = 0
        var countUploading = 0
        var pclModel: PclModel
        while (pclToSend.isNotEmpty()) {
            // The progress total is what remains plus what was already sent, e.g. 4 left and 2
            // sent shows "n of 6".
            val totalFilesInMemory = pclToSend.size + countSuccessfullyUploadedFiles

            pclModel = pclToSend.first()

            // The 1-based position shown in the notification; a record skipped for a missing file
            // does not move the count forward.
            val uploadingNumber = countUploading + 1
            notificationBuilder.setContentTitle(getString(R.string.upload_notification_sending))
                    .setContentText(getString(R.string.upload_notification_count, uploadingNumber,
                            totalFilesInMemory))
                    .setProgress(totalFilesInMemory, uploadingNumber, false)
            manager.notify(UPLOAD_SERVICE_FOREGROUND_ID, notificationBuilder.build())
            currentSendingPcl = pclModel
            uploadCallback?.startUpload(pclModel)

            val multipart: List<MultipartBody.Part> = try {
                prepareMultipartBody(pclModel)
            } catch (e: FileNotFoundException) {
                // A missing pcl file cannot be recovered, so the pcl is removed from backup and
                // from this pass instead of failing the pass.
                Logger.e(TAG, "File not found. File: ${pclModel.images[0].imagePath}", e)
                PclBackup.delete(pclModel)
                pclToSend.removeFirst()
                continue
            } catch (e: IOException) {
                Logger.e(TAG, "Failed to create multipart body", e)
                return pclModel
            }

            // An empty part list ends the whole pass, and the pass then reports no failure.
            if (multipart.isEmpty()) break

            // Each attempt builds a new Call because a Retrofit Call can be executed only once.
            for (i in 0 until UPLOAD_ATTEMPTS) {
                val call: Call<Unit> = service.send(multipart, firebaseToken)
                val logBuilder: StringBuilder = StringBuilder()
                logBuilder.append(pclModel.captureTime + " ($i) - " + UrlUtils.filterUrl(call.request().url))
                var success = false
                try {
                    val response = call.execute()
                    logBuilder.append(" - ${response.code()} - ${response.message()}")
                    when (response.code()) {
                        // 503 and 513 are not success: the thread sleeps and tries again, and
                        // after the last attempt the record is returned as failed.
                        HttpURLConnection.HTTP_UNAVAILABLE -> {
                            Logger.e(TAG, "Server is busy. Sleep to send new passage (10000 ms)")
                            SystemClock.sleep(10000)
                        }

                        513 -> {
                            Logger.e(TAG, "Server passage flow limit - license - sleep (500ms)")
                            SystemClock.sleep(500)
                        }

                        HttpURLConnection.HTTP_OK -> {
                            success = true
                        }

                        // 201 and 202 count as success after a short pause.
                        HttpURLConnection.HTTP_CREATED -> {
                            SystemClock.sleep(100)
                            success = true
                        }

                        HttpURLConnection.HTTP_ACCEPTED -> {
                            SystemClock.sleep(1000)
                            success = true
                        }
                    }
                    // Any other status, e.g. 404, neither succeeds nor sleeps, so the next attempt
                    // starts at once.
                    if (success) {
                        // Read before the delete, so this count still includes the current record.
                        // If it is above the baseline, new records arrived and the list is
                        // reloaded; otherwise the head is dropped and the baseline lowered to
                        // match, e.g. baseline 5 and pending 5 gives remove and baseline 4.
                        val pendingQuantity = PclBackup.getPendingQuantity(this)
                        PclBackup.delete(pclModel)
                        countSuccessfullyUploadedFiles++

                        if (pendingQuantity > totalFilesToUpload) { //Condition for file sending in middle of uploading
                            // recheck pcl list on condition that new files were added to it
                            pclToSend = PclBackup.getAll(this) as MutableList<PclModel>
                        } else {
                            pclToSend.removeFirst() //Condition for successful upload
                            totalFilesToUpload--
                        }
                        uploadCallback?.finishUpload(pclModel)
                        break // Exit retries loop
                    } else if (i == UPLOAD_ATTEMPTS - 1) {
                        return pclModel
                    }
                } catch (e: IOException) {
                    // A network error uses up one attempt and retries with no delay.
                    Logger.e(TAG, logBuilder.append(" - " + e.message).toString(), e)
                    if (i == UPLOAD_ATTEMPTS -1) {
                        return pclModel
                    }
                }
            }
            countUploading = uploadingNumber
        }
        return null
    }

    /**
     * Builds the JSON part from PclBackup's copy of the record, then one part per image named
     * images[index]. A missing pcl file throws FileNotFoundException, while the first missing
     * image ends the loop and returns the parts built so far, so the record is sent with fewer
     * images.
     */
    private fun prepareMultipartBody(pcl: PclModel): List<MultipartBody.Part> {
        val parts: MutableList<MultipartBody.Part> = ArrayList<MultipartBody.Part>()
        val pclFileName = pcl.filePath
        if (!File(pclFileName!!).exists()) {
            throw FileNotFoundException("File not found. Path: ${pcl.filePath}")
        }
        val jsonFile = PclBackup.backupPclModelWithExclusion(pcl, this)
        parts += MultipartBody.Part.createFormData(PART_PASSAGE_JSON, jsonFile.name, jsonFile.asRequestBody())
        pcl.images.forEachIndexed { index, imageModel ->
            val fileName = imageModel.imagePath
            val imageFile = File(fileName)
            if (!imageFile.exists()) {
                return parts
            }
            val file: RequestBody = imageFile.asRequestBody("image/*".toMediaTypeOrNull())
            parts += MultipartBody.Part.createFormData(String.format(PART_IMAGE, index), imageFile.name, file)
        }
        return parts
    }

    /**
     * Restarts this service in the foreground when the failure notification is tapped; the same
     * intent and request code 0 give the same PendingIntent on each call.
     */
    internal fun getServicePendingIntent(): PendingIntent {
        val failedIntent: Intent = Intent(this, UploadService::class.java)
        return PendingIntent.getForegroundService(this, 0, failedIntent, PendingIntent.FLAG_IMMUTABLE)
    }

    override fun onBind(intent: Intent?): IBinder {
        return binder
    }

    /**
     * Without a callback, a later failure falls back to the notification.
     */
    override fun onUnbind(intent: Intent?): Boolean {
        uploadCallback = null
        return super.onUnbind(intent)
    }

    fun setUploadCallback(uploadCallback: UploadCallback) {
        this.uploadCallback = uploadCallback
        if (currentSendingPcl != null) {
            uploadCallback.startUpload(currentSendingPcl!!)
        }
    }

    /**
     * Implemented by the bound client; isFinishing decides whether a failed record goes to the
     * client or to a notification.
     */
    interface UploadCallback {
        fun startUpload(pcl: PclModel)
        fun finishUpload(pcl: PclModel)
        fun onFailedUpload(pcl: PclModel)
        fun onFailed()
        fun isFinishing(): Boolean
    }

    /**
     * Gives an in-process client direct access to the service, so it can call setUploadCallback.
     */
    inner class UploadBinder: Binder() {
        fun getService(): UploadService {
            return this@UploadService
        }
    }

    companion object {
        private const val TAG = "UploadService"
        /**
         * Separate from the foreground id, so stopForeground(true) leaves the failure notification
         * in place.
         */
        private const val UPLOAD_FAILED_NOTIFICATION_ID = 73
        private const val UPLOAD_SERVICE_FOREGROUND_ID = 7
        private const val PART_PASSAGE_JSON = "passage"
        /**
         * Formatted with the image index, giving part names such as images[0] and images[1].
         */
        private const val PART_IMAGE = "images[%1\$d]"
        /**
         * Attempts per record within one pass before the record is reported as failed.
         */
        private const val UPLOAD_ATTEMPTS = 3
    }
}
