/*
 * Builds Retrofit API clients for the base URL held by the application, using Gson conversion and
 * one shared OkHttp client. Each getter builds a fresh Retrofit instance. All of them share the
 * companion's client, which routes calls through RequestInterceptor with a 30-second read timeout
 * and a 15-second connect timeout.
 */
package br.com.welvitor.pclmobile.retrofit

import br.com.welvitor.pclmobile.application.MWApplication
import br.com.welvitor.pclmobile.retrofit.service.PassageService
import br.com.welvitor.pclmobile.retrofit.version.AppVersionApi

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class SentryConnectionRetrofit {
    /**
     * The base URL is read once at construction, and a null value throws here, so it must be set
     * before this class is created.
     */
    private val baseUrl: String = MWApplication.baseUrl!!

    private fun createRetrofit(): Retrofit {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    fun getPassageService(): PassageService = createRetrofit().create(PassageService::class.java)

    fun getAppVersionApi(): AppVersionApi = createRetrofit().create(AppVersionApi::class.java)

    companion object {
        private const val READ_TIMEOUT = 30L

        private const val CONNECT_TIMEOUT = 15L

        private val client =
            OkHttpClient.Builder()
                .addInterceptor(RequestInterceptor())
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .build()
    }
}
