/*
 * Declares a suspending GET that returns the required app version as an integer.
 */
package br.com.welvitor.pclmobile.retrofit.version

import retrofit2.http.GET

interface AppVersionApi {
    @GET("keeper/app/version/pcl")
    suspend fun get(): Int
}
