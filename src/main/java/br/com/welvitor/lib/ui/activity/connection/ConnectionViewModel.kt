/*
 * Keeps the Firebase token for observers and checks whether a host configuration can be reached.
 * testHosts tries the hosts in list order on Dispatchers.IO, each with a blocking GET through one
 * shared OkHttpClient, and stops at the first 2xx answer because any short-circuits. Only a
 * complete failure is reported, through connectionFailed; a success posts nothing.
 */
package br.com.welvitor.lib.ui.activity.connection

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import br.com.welvitor.lib.logger.Logger
import br.com.welvitor.lib.network.Host
import br.com.welvitor.lib.network.test.HostTestConfiguration
import br.com.welvitor.lib.util.SingleLiveEvent
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Holds the Firebase token and checks whether the configured hosts answer.
 */
class ConnectionViewModel : ViewModel() {

    private val _firebaseToken = MutableLiveData<String>()
    val firebaseToken: LiveData<String>
        get() = _firebaseToken

    private val _connectionFailed = SingleLiveEvent<HostTestConfiguration>()

    /**
     * Gets the configuration whose hosts were all unreachable.
     */
    val connectionFailed: LiveData<HostTestConfiguration>
        get() = _connectionFailed

    fun setFirebaseToken(token: String) {
        // Setting value must happen on the main thread.
        _firebaseToken.value = token
    }

    /**
     * Sends GET <host url><suffix>connection/test to each host, off the main thread, until one
     * answers with 2xx. When none does, [connectionFailed] gets the configuration.
     */
    fun testHosts(configuration: HostTestConfiguration) {
        viewModelScope.launch(Dispatchers.IO) {
            val connected = configuration.hosts.any { testHost(it, configuration.suffix) }
            if (!connected) {
                Logger.e(TAG, "No host answered the connection test")
                // postValue because this runs on an IO thread; an empty host list also ends here,
                // since any over no hosts is false.
                _connectionFailed.postValue(configuration)
            }
        }
    }

    private fun testHost(host: Host, suffix: String?): Boolean {
        val url = "${host.url}${suffix ?: ""}$CONNECTION_TEST_PATH"
        return try {
            val request = Request.Builder().url(url).get().build()
            // use closes the response so its connection is released; a non-2xx status counts as a
            // failure without any exception.
            client.newCall(request).execute().use { response ->
                Logger.i(TAG, "Connection test $url: ${response.code}")
                response.isSuccessful
            }
        } catch (exception: IOException) {
            Logger.e(TAG, "Connection test $url failed: ${exception.message}")
            false
        }
    }

    companion object {
        private const val TAG = "ConnectionViewModel"

        private const val CONNECTION_TEST_PATH = "connection/test"

        /**
         * One client for every test, so they share its connection pool.
         */
        private val client = OkHttpClient()
    }
}
