/*
 * Declares a multipart POST that uploads a list of image parts with a Firebase token header and
 * returns a call with no body.
 */
package br.com.welvitor.pclmobile.retrofit.service

import okhttp3.MultipartBody

import retrofit2.Call
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface PassageService {
    @Multipart
    @POST("archiver/api/third/v1/passage")
    fun send(
        @Part images: List<MultipartBody.Part>,
        @Header("firebaseToken") firebaseToken: String
    ): Call<Unit>
}
