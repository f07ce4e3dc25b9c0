package br.com.welvitor.lib.retrofit.service

import br.com.welvitor.lib.ui.activity.enableapp.model.Device
import br.com.welvitor.lib.ui.activity.enableapp.model.KeeperResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Routes of the enable server. Refusals come as an error body {"message": "..."}.
 */
interface EnableAppApi {

    @GET("spider/device/{appName}/{phone}")
    suspend fun spiderValidate(
        @Path("appName") appName: String,
        @Path("phone") phone: String
    ): Response<Device>

    @POST("keeper/device/validate")
    suspend fun keeperValidate(@Body device: Device): Response<KeeperResponse>

    /**
     * Only the status code matters: the body is empty.
     */
    @POST("keeper/device/enable")
    suspend fun keeperEnable(@Body device: Device): Response<Unit>
}
