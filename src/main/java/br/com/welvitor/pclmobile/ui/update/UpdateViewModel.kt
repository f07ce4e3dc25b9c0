/*
 * Compares the server's required version code with the running build and, when the build is older,
 * downloads the matching APK through the system DownloadManager, reporting each stage as a
 * one-shot UpdateEvent. checkForUpdates collects the repository's version flow, and each Success
 * value goes to checkIfAppToUpdate. That either reports the build as current or ahead, or calls
 * downloadUpdate. downloadUpdate first tries to reuse the last saved download for the same
 * version; otherwise it enqueues a new request, saves its id and starts observeDownload. One
 * polling coroutine, held in downloadObservingJob, follows the download row until it succeeds,
 * fails or disappears.
 */
package br.com.welvitor.pclmobile.ui.update

import android.app.DownloadManager
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import br.com.welvitor.lib.logger.Logger
import br.com.welvitor.lib.util.DataState
import br.com.welvitor.lib.util.SingleLiveEvent
import br.com.welvitor.pclmobile.BuildConfig
import br.com.welvitor.pclmobile.R
import br.com.welvitor.pclmobile.application.MWApplication
import br.com.welvitor.pclmobile.repository.Update
import br.com.welvitor.pclmobile.repository.UpdateRepository
import br.com.welvitor.pclmobile.retrofit.SentryConnectionRetrofit
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class UpdateViewModel : ViewModel() {

    /**
     * Resolved on first use; the !! throws if MWApplication.context is still null at that point.
     */
    private val context by lazy { MWApplication.context!! }
    private val repository by lazy {
        UpdateRepository(
            context,
            SentryConnectionRetrofit().getAppVersionApi()
        )
    }
    private val downloadManager by lazy { context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager }

    /**
     * observeDownload cancels the previous job before replacing it, and processDownloadStatus
     * cancels it once the download reaches an end state.
     */
    private var downloadObservingJob: Job? = null

    /**
     * Events are sent with postValue because they are produced on Dispatchers.IO threads rather
     * than the main thread.
     */
    private val _event = SingleLiveEvent<UpdateEvent>()
    val event: LiveData<UpdateEvent>
        get() = _event

    fun deleteDownloadFiles() {
        // Removes the app-specific Downloads directory that new APK downloads are saved into;
        // nothing happens when external storage is unavailable and the directory is null.
        context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.deleteRecursively()
    }

    fun checkForUpdates() {
        viewModelScope.launch(Dispatchers.IO) {
            repository.getRequiredVersion()
                .onEach(::onVersionState)
                .launchIn(this)
        }
    }

    private fun onVersionState(state: DataState<Int>) {
        when (state) {
            DataState.Loading -> _event.postValue(UpdateEvent.CheckingForUpdate)
            is DataState.Error -> _event.postValue(UpdateEvent.UpdateCheckFailed)
            is DataState.Success -> checkIfAppToUpdate(state.data)
        }
    }


    private fun checkIfAppToUpdate(requiredVersion: Int) {
        // Equal codes fall through to the else branch. With a build code of 42: required 40
        // reports AppWithVersionAbove, required 45 starts a download, and required 42 reports
        // AppIsUpToDate.
        when {
            appAboveRequiredVersion(requiredVersion) -> {
                _event.postValue(UpdateEvent.AppWithVersionAbove)
                Logger.e(
                    TAG,
                    "Application version (${BuildConfig.VERSION_CODE}) above the version required by the server (${requiredVersion})"
                )
            }
            appIsOlderThanRequiredVersion(requiredVersion) -> {
                downloadUpdate(requiredVersion)
            }
            else -> {
                _event.postValue(UpdateEvent.AppIsUpToDate)
            }
        }
    }

    private fun downloadUpdate(versionCode: Int) {
        val lastDownloads = repository.getLastDownload()

        // The saved record is reused only if it is for exactly this version and is either finished
        // with its file present or still in progress; in every other case a fresh request is made.
        if (lastDownloads is Update.Download
            && lastDownloads.versionCode == versionCode
            && checkForDownloadStatusAndResume(lastDownloads)
        ) return

        val url = createApkDownloadUri(versionCode)

        val request = DownloadManager.Request(url)
            .setTitle(context.getString(R.string.app_name))
            .setMimeType(APK_MIME)
            .setDestinationInExternalFilesDir(
                context,
                Environment.DIRECTORY_DOWNLOADS,
                url.lastPathSegment
            )
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)

        // The returned id is both persisted and used to query the download's status.
        val downloadId = downloadManager.enqueue(request)

        repository.saveDownload(Update.Download(downloadId, versionCode))

        _event.postValue(UpdateEvent.DownloadStarted)

        observeDownload(downloadId)
    }

    /**
     * Returns true when it has already posted an event and taken over the download, and false when
     * the caller should enqueue a new one. The cursor is closed on every path.
     */
    private fun checkForDownloadStatusAndResume(lastDownloads: Update.Download): Boolean {
        val cursor =
            downloadManager.query(DownloadManager.Query().setFilterById(lastDownloads.id))

        if (cursor.moveToFirst()) {
            var downloadStatus = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))

            // Checks whether the file has been previously downloaded and is ready for use
            if (downloadStatus == DownloadManager.STATUS_SUCCESSFUL) {
                val file = getFileFromCursor(cursor)

                if (file.exists()) {
                    _event.postValue(
                        UpdateEvent.UpdateReady(
                            file,
                            APK_MIME
                        )
                    )
                    cursor.close()
                    return true
                }
            }

            // Checks if the download is running in the background
            if (downloadStatusIsObservable(downloadStatus)) {
                _event.postValue(UpdateEvent.DownloadStarted)
                observeDownload(lastDownloads.id)
                cursor.close()
                return true
            }
        }
        cursor.close()
        return false // The download was canceled or failed
    }

    private fun getFileFromCursor(cursor: Cursor): File {
        val path =
            cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI))

        // The 'path' starts with "file://"
        return File(path.substring(7))
    }

    private fun observeDownload(downloadId: Long) {
        downloadObservingJob?.cancel()
        downloadObservingJob = viewModelScope.launch(Dispatchers.IO) {
            // When processDownloadStatus cancels the job, its trailing delay throws
            // CancellationException, which ends this loop.
            while (isActive) {
                processDownloadStatus(downloadId)
            }
        }
    }

    private suspend fun processDownloadStatus(downloadId: Long) {
        val cursor = downloadManager.query(DownloadManager.Query().setFilterById(downloadId))

        // An entry that is gone was removed from the download manager, so the download failed.
        if (!cursor.moveToFirst()) {
            cursor.close()
            _event.postValue(UpdateEvent.DownloadFailed)
            downloadObservingJob?.cancel()
            return
        }

        val downloadTotalSize =
            cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))

        val downloadBytesProgress =
            cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))

        // Avoid dividing by zero
        if (downloadTotalSize > 0 && downloadBytesProgress > 0)
            // Multiplying before dividing keeps integer precision: 2,500,000 of 10,000,000 bytes
            // gives 250,000,000 / 10,000,000 = 25.
            _event.postValue(UpdateEvent.DownloadProgress(((downloadBytesProgress * 100) / downloadTotalSize).toInt()))

        val downloadStatus =
            cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))

        // Pending, running and paused rows post only progress, and the loop polls again.
        when (downloadStatus) {
            DownloadManager.STATUS_SUCCESSFUL -> {
                val file = getFileFromCursor(cursor)

                if (file.exists()) {
                    _event.postValue(UpdateEvent.UpdateReady(file, APK_MIME))
                } else {
                    _event.postValue(UpdateEvent.DownloadFailed)
                }
                downloadObservingJob?.cancel()
            }
            DownloadManager.STATUS_FAILED -> {
                _event.postValue(UpdateEvent.DownloadFailed)
                downloadObservingJob?.cancel()
            }
        }
        cursor.close()

        // Sets a 10 ms gap between polls and gives a suspension point where cancellation is seen.
        delay(10L)
    }

    private fun createApkDownloadUri(versionCode: Int): Uri {
        // The version code fills the %1$d placeholder, so version 45 yields a URL ending in
        // pcl-45.apk, and that last segment becomes the saved file name.
        val url = String.format(DOWNLOAD_URL, versionCode)
        return Uri.parse(url)
    }

    private fun appAboveRequiredVersion(requiredVersion: Int) = BuildConfig.VERSION_CODE > requiredVersion

    private fun appIsNewerThanRequiredVersionAndShouldOverrideApk(requiredVersion: Int) = BuildConfig.VERSION_CODE > requiredVersion

    private fun appIsOlderThanRequiredVersion(requiredVersion: Int) = BuildConfig.VERSION_CODE < requiredVersion

    /**
     * Statuses from which the download can still complete, so it is worth polling instead of
     * starting over.
     */
    private fun downloadStatusIsObservable(downloadStatus: Int) =
        downloadStatus == DownloadManager.STATUS_PAUSED
                || downloadStatus == DownloadManager.STATUS_PENDING
                || downloadStatus == DownloadManager.STATUS_RUNNING

    companion object {
        private const val TAG = "UpdateViewModel"

        /**
         * Passed both to the download request and with UpdateReady so the file is handled as an
         * installable package.
         */
        private const val APK_MIME = "application/vnd.android.package-archive"
        private const val DOWNLOAD_URL = "https://downloads.vendor.example/apk/pcl-%1\$d.apk"
    }
}
