package br.com.welvitor.lib.utils

import okhttp3.HttpUrl

object UrlUtils {

    /**
     * The URL without its query, e.g. for log lines.
     */
    fun filterUrl(url: HttpUrl): String = url.newBuilder().query(null).build().toString()
}
