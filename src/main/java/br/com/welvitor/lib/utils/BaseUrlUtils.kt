package br.com.welvitor.lib.utils

import okhttp3.HttpUrl.Companion.toHttpUrl

object BaseUrlUtils {

    /**
     * The path of the address without its leading slash, e.g. "city/" of "http://h:1/city/";
     * "" when the address has no path.
     */
    fun getSuffixWithoutLeadingSlash(url: String): String =
        url.toHttpUrl().encodedPath.removePrefix("/")
}
