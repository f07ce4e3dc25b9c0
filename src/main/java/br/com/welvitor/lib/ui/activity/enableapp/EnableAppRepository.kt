/*
 * Wraps three calls on a caller-supplied EnableAppApi and turns each outcome into a DataState: the
 * response body, or the sent Device, on success, otherwise an error. A failed response has its
 * error body read once as a string and then parsed as a SentryResponse; a known message code maps
 * to a specific exception, and anything else, including a body that is absent or not valid JSON,
 * falls back to a RuntimeException carrying the HTTP code and raw body. Any exception thrown along
 * the way, from the network call or the non-null body assertion, is caught and returned as
 * DataState.Error rather than rethrown. The repository keeps no state between calls.
 */
package br.com.welvitor.lib.ui.activity.enableapp

import br.com.welvitor.lib.retrofit.service.EnableAppApi
import br.com.welvitor.lib.ui.activity.enableapp.exception.AuthCodeException
import br.com.welvitor.lib.ui.activity.enableapp.exception.DeviceNotFoundException
import br.com.welvitor.lib.ui.activity.enableapp.exception.DeviceUnauthorizedException
import br.com.welvitor.lib.ui.activity.enableapp.model.Device
import br.com.welvitor.lib.ui.activity.enableapp.model.KeeperResponse
import br.com.welvitor.lib.ui.activity.enableapp.model.SentryResponse
import br.com.welvitor.lib.util.DataState
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import okhttp3.ResponseBody

class EnableAppRepository {

    /**
     * Fallback error: code 500 with body "oops" gives the message "Result code 500. Body: oops",
     * and a null body prints as "null".
     */
    private fun getExceptionForResponse(code: Int, errorBody: String?): RuntimeException {
        return RuntimeException("Result code $code. Body: $errorBody")
    }

    /**
     * Send the inserted phone number and receive a [Device]
     */
    suspend fun spiderValidate(api: EnableAppApi, appName: String, phone: String): DataState<Device> {
        return try {
            val response = api.spiderValidate(appName, phone)
            if (response.isSuccessful) {
                DataState.Success(response.body()!!)
            } else {
                val errorBody = getErrorBodyAsString(response.errorBody())
                // The let returns null for any other message, so the elvis falls through to the
                // generic error; only "device.not.found" gets a dedicated exception.
                decodeErrorMessage(errorBody)?.let {
                    if (it.message == "device.not.found") DataState.Error(DeviceNotFoundException())
                    else null
                } ?: DataState.Error(getExceptionForResponse(response.code(), errorBody))
            }
        } catch (exception: Exception) {
            DataState.Error(exception)
        }
    }

    /**
     * Send the [Device] and receive a [KeeperResponse]
     */
    suspend fun keeperValidate(api: EnableAppApi, device: Device): DataState<KeeperResponse> {
        return try {
            val response = api.keeperValidate(device)
            if (response.isSuccessful) {
                DataState.Success(response.body()!!)
            } else {
                val errorBody = getErrorBodyAsString(response.errorBody())
                decodeErrorMessage(errorBody)?.let {
                    if (it.message == "device.unauthorized") DataState.Error(DeviceUnauthorizedException())
                    else null
                } ?: DataState.Error(getExceptionForResponse(response.code(), errorBody))
            }
        } catch (exception: Exception) {
            DataState.Error(exception)
        }
    }

    /**
     * Send the user's code to be authorize the inserted phone number. Receive just a response http code.
     */
    suspend fun enableApp(api: EnableAppApi, device: Device): DataState<Device> {
        return try {
            val response = api.keeperEnable(device)
            if (response.isSuccessful) {
                // The response body is ignored; the same Device that was sent is returned as the
                // success value.
                DataState.Success(device)
            } else {
                val errorBody = getErrorBodyAsString(response.errorBody())
                // Expired and invalid auth codes map to the two AuthCodeException subtypes; any
                // other message yields null and the generic error below.
                val error: DataState.Error? = decodeErrorMessage(errorBody)?.let {
                    when (it.message) {
                        "devices.authCode.expired" -> DataState.Error(AuthCodeException.ExpiredException())
                        "devices.authCode.invalid" -> DataState.Error(AuthCodeException.InvalidException())
                        else -> null
                    }
                }
                error ?: DataState.Error(getExceptionForResponse(response.code(), errorBody))
            }
        } catch (exception: Exception) {
            DataState.Error(exception)
        }
    }


    /**
     * OkHttp's string() consumes the body, so it is read once here and the text is reused for both
     * parsing and the fallback message.
     */
    private fun getErrorBodyAsString(errorBody: ResponseBody?): String? =
        errorBody?.string()

    /**
     * Try to parse a [SentryResponse] object from the errorBody
     */
    private fun decodeErrorMessage(errorBody: String?): SentryResponse? =
        try {
            // A null error body skips parsing and returns null.
            errorBody?.run { Gson().fromJson(errorBody, SentryResponse::class.java) }
        } catch (ex: JsonSyntaxException) {
            // Only malformed JSON is caught here; other exceptions reach the caller's catch block
            // and become DataState.Error.
            null
        }

}
