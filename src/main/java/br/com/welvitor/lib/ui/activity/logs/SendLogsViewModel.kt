package br.com.welvitor.lib.ui.activity.logs

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import br.com.welvitor.lib.logger.Logger
import br.com.welvitor.lib.retrofit.interceptor.HostAlternator
import br.com.welvitor.lib.util.SingleLiveEvent
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Sends the user's text, the app's details and today's log files to the current host.
 */
class SendLogsViewModel : ViewModel() {

    private var appName: String? = null

    private val _sendLogsEvent = SingleLiveEvent<SendLogsEvent>()
    val sendLogsEvent: LiveData<SendLogsEvent>
        get() = _sendLogsEvent

    private val _sendLogsStatus = SingleLiveEvent<SendLogsStatus>()
    val sendLogsStatus: LiveData<SendLogsStatus>
        get() = _sendLogsStatus

    fun setAppName(appName: String) {
        this.appName = appName
    }

    /**
     * Called on the main thread, e.g. by [SendLogsBottomSheetFragment].
     */
    fun postSendLogsEvent(event: SendLogsEvent) {
        _sendLogsEvent.value = event
    }

    /**
     * Posts [SendLogsStatus.Sending] at once, then sends one multipart POST to
     * <current host>logs/<urlLogs> off the main thread; [SendLogsStatus.Success] follows a 2xx
     * answer, [SendLogsStatus.Error] anything else.
     */
    fun sendLogs(text: String, logInfo: Logger.LogInfo) {
        _sendLogsStatus.value = SendLogsStatus.Sending
        viewModelScope.launch(Dispatchers.IO) {
            val status = try {
                send(text, logInfo)
                Logger.i(TAG, "Logs sent")
                SendLogsStatus.Success
            } catch (exception: Exception) {
                SendLogsStatus.Error(exception)
            }
            _sendLogsStatus.postValue(status)
        }
    }

    private fun send(text: String, logInfo: Logger.LogInfo) {
        val host = HostAlternator.gi().current() ?: throw IOException("No host to send the logs to")

        val body = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("text", text)
            .addFormDataPart("appName", appName.orEmpty())
            .addFormDataPart("packageName", logInfo.packageName)
            .addFormDataPart("versionCode", logInfo.versionCode.toString())
            .addFormDataPart("sdkInt", logInfo.sdkInt.toString())
            .addFormDataPart("release", logInfo.release)
        logInfo.token?.let { body.addFormDataPart("token", it) }
        // The files are read now: the logger may go on writing to them while the request is sent.
        Logger.getLogFiles().forEach { file ->
            body.addFormDataPart("files", file.name, file.readBytes().toRequestBody(LOG_MEDIA_TYPE))
        }

        val request = Request.Builder()
            .url("${host.url}logs/${Logger.urlLogs}")
            .post(body.build())
            .build()

        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) {
                throw IOException("Result code ${response.code}. Body: ${response.body?.string()}")
            }
        }
    }

    companion object {
        private const val TAG = "SendLogsViewModel"

        private val LOG_MEDIA_TYPE = "text/plain".toMediaType()

        private val client = OkHttpClient()
    }
}
