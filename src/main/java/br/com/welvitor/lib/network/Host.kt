package br.com.welvitor.lib.network

import br.com.welvitor.lib.retrofit.interceptor.HostAlternator
import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * A server host. [url] is the root of its address and ends with "/", e.g. "http://h:8080/".
 */
class Host(val url: String, val isProduction: Boolean = false) {

    companion object {

        /**
         * The host of a base URL: its root, without the path. It is a production host when it is
         * one of [HostAlternator.PRODUCTION_HOSTS].
         */
        fun fromBaseUrl(baseUrl: String): Host {
            val url = baseUrl.toHttpUrl().resolve("/")!!.toString()
            return Host(url, HostAlternator.PRODUCTION_HOSTS.any { it.url == url })
        }
    }
}
