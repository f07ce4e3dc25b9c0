package br.com.welvitor.lib.ui.activity.enableapp

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import br.com.welvitor.lib.R
import br.com.welvitor.lib.retrofit.service.EnableAppApi
import br.com.welvitor.lib.ui.activity.enableapp.model.Device
import br.com.welvitor.lib.ui.activity.enableapp.model.KeeperResponse
import br.com.welvitor.lib.util.DataState
import br.com.welvitor.lib.util.SingleLiveEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Runs the calls of [EnableAppActivity]: the phone validation (spider, then keeper) and the
 * enabling with the user's code.
 */
class EnableAppViewModel(application: Application) : AndroidViewModel(application) {

    private val repository = EnableAppRepository()

    // The enable server's address is the string resource base_enable_server_url.
    private val api: EnableAppApi by lazy {
        Retrofit.Builder()
            .baseUrl(application.getString(R.string.base_enable_server_url))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(EnableAppApi::class.java)
    }

    /**
     * The device both validations accepted, null until then. The code is sent with it.
     */
    var device: Device? = null
        private set

    private var keeperResponse: KeeperResponse? = null

    /**
     * The server address the keeper validation gave, to be stored once the device is enabled.
     */
    val baseUrl: String?
        get() = keeperResponse?.baseUrl

    private val _validationState = SingleLiveEvent<DataState<KeeperResponse>>()
    val validationState: LiveData<DataState<KeeperResponse>>
        get() = _validationState

    private val _enableState = SingleLiveEvent<DataState<Device>>()
    val enableState: LiveData<DataState<Device>>
        get() = _enableState

    /**
     * Sends the phone to the spider validation and the device it returns to the keeper
     * validation. The first error ends the flow.
     */
    fun validatePhone(appName: String, phone: String) {
        _validationState.value = DataState.Loading
        viewModelScope.launch(Dispatchers.IO) {
            val state: DataState<KeeperResponse> =
                when (val spiderState = repository.spiderValidate(api, appName, phone)) {
                    is DataState.Success -> {
                        val keeperState = repository.keeperValidate(api, spiderState.data)
                        if (keeperState is DataState.Success) {
                            device = spiderState.data
                            keeperResponse = keeperState.data
                        }
                        keeperState
                    }
                    is DataState.Error -> DataState.Error(spiderState.exception)
                    DataState.Loading -> DataState.Loading
                }
            _validationState.postValue(state)
        }
    }

    /**
     * Sends the validated device with the user's code.
     */
    fun enableApp(code: String) {
        val validatedDevice = device ?: return
        _enableState.value = DataState.Loading
        viewModelScope.launch(Dispatchers.IO) {
            _enableState.postValue(repository.enableApp(api, validatedDevice.copy(authCode = code)))
        }
    }
}
