package br.com.welvitor.lib.retrofit.interceptor

import br.com.welvitor.lib.logger.Logger
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * Sends each request to the current host of [HostAlternator]. When a host can't be reached it
 * moves on to the next one, trying each host once; the last failure is rethrown. With no hosts
 * the request goes out unchanged.
 */
abstract class RoundRobinInterceptor : Interceptor {

    /**
     * Changes the request before it is sent.
     */
    abstract fun beforeIntercept(request: Request): Request

    /**
     * Called with the response of the host that answered.
     */
    abstract fun afterIntercept(response: Response)

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = beforeIntercept(chain.request())
        val alternator = HostAlternator.gi()
        val tries = alternator.hosts.size
        var host = alternator.current()
        if (tries == 0 || host == null) {
            val response = chain.proceed(request)
            afterIntercept(response)
            return response
        }

        var lastException: IOException? = null
        for (i in 0 until tries) {
            // Null only when the hosts were emptied meanwhile; a failure was caught by then.
            val current = host ?: break
            val hostUrl = current.url.toHttpUrl()
            val url = request.url.newBuilder()
                .scheme(hostUrl.scheme)
                .host(hostUrl.host)
                .port(hostUrl.port)
                .build()
            try {
                val response = chain.proceed(request.newBuilder().url(url).build())
                afterIntercept(response)
                return response
            } catch (e: IOException) {
                Logger.e(TAG, "Host ${current.url} failed: ${e.message}")
                lastException = e
                host = alternator.next()
            }
        }
        throw lastException!!
    }

    companion object {
        private const val TAG = "RoundRobinInterceptor"
    }
}
