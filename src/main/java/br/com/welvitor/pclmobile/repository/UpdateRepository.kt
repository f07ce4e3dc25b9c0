/*
 * Stores the last update download's id and version code in private shared preferences, and fetches
 * the server's required app version as a flow. saveDownload writes both values in one edit.
 * getLastDownload reads them back and treats a missing value as no download. getRequiredVersion
 * emits Loading, then the fetched version, or an Error if the call throws.
 */
package br.com.welvitor.pclmobile.repository

import android.content.Context
import android.content.SharedPreferences

import br.com.welvitor.lib.util.DataState
import br.com.welvitor.pclmobile.retrofit.version.AppVersionApi

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

class UpdateRepository(context: Context, private val versionApi: AppVersionApi) {

    private val sharedPrefs: SharedPreferences = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE)

    fun saveDownload(update: Update.Download) {
        sharedPrefs.edit()
            .putLong(SHARED_PREFS_KEY_LAST_ID, update.id)
            .putInt(SHARED_PREFS_KEY_LAST_VERSION_CODE, update.versionCode)
            .apply()
    }

    fun getLastDownload(): Update {
        val lastDownloadId = sharedPrefs.getLong(SHARED_PREFS_KEY_LAST_ID, -1)
        val lastDownloadVersion = sharedPrefs.getInt(SHARED_PREFS_KEY_LAST_VERSION_CODE, -1)
        // Both keys must be present; -1 is the absent default, so a stored -1 also reads as no
        // download.
        return if (lastDownloadId != -1L && lastDownloadVersion != -1) {
            Update.Download(lastDownloadId, lastDownloadVersion)
        } else {
            Update.NoDownload
        }
    }

    fun getRequiredVersion(): Flow<DataState<Int>> = flow {
        // Any exception from the API call, including one thrown after Loading was emitted, ends
        // the flow with a single Error.
        try {
            getAppVersion()
        } catch (e: Exception) {
            emit(DataState.Error(e))
        }
    }

    private suspend fun FlowCollector<DataState<Int>>.getAppVersion() {
        emit(DataState.Loading)
        val requiredVersion = versionApi.get()
        emit(DataState.Success(requiredVersion))
    }

    companion object {
        private const val SHARED_PREFS_NAME = "self_update"
        private const val SHARED_PREFS_KEY_LAST_ID = "last_id"

        private const val SHARED_PREFS_KEY_LAST_VERSION_CODE = "last_version_code"
    }
}
