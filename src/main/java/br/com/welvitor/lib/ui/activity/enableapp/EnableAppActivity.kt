/*
 * Runs a two-step enabling screen over EnableAppViewModel. The button first sends the trimmed
 * phone number to validatePhone; once that succeeds the code field becomes visible, and from then
 * on the same button sends the code to enableApp. Both view-model states drive the same loading
 * and error dialogs. A successful enabling writes the keeper's address to the private preferences
 * file main_shared_preferences, starts the activity class from getEnableAppInfo and finishes this
 * one. Subclasses supply the title and the EnableAppInfo.
 */
package br.com.welvitor.lib.ui.activity.enableapp

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import br.com.welvitor.lib.R
import br.com.welvitor.lib.loadingdialog.LoadingDialogBuilder
import br.com.welvitor.lib.logger.Logger
import br.com.welvitor.lib.ui.activity.enableapp.exception.AuthCodeException
import br.com.welvitor.lib.ui.activity.enableapp.exception.DeviceNotFoundException
import br.com.welvitor.lib.ui.activity.enableapp.exception.DeviceUnauthorizedException
import br.com.welvitor.lib.ui.activity.enableapp.model.Device
import br.com.welvitor.lib.ui.activity.enableapp.model.KeeperResponse
import br.com.welvitor.lib.util.DataState
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * Enables the device for the app: the phone number is validated first, then the code the user
 * receives is sent. On success the server address is stored under "baseUrl" and the app's
 * activity opens.
 */
abstract class EnableAppActivity : AppCompatActivity() {

    /**
     * Scoped to the activity, so the validated device survives a recreation and onCreate can
     * restore the code step from it.
     */
    private val enableAppViewModel by viewModels<EnableAppViewModel>()

    private lateinit var phoneLayout: TextInputLayout
    private lateinit var phoneInput: TextInputEditText
    private lateinit var codeLayout: TextInputLayout
    private lateinit var codeInput: TextInputEditText

    /**
     * The dialog shown while a call runs; null when there is none, so dismissing twice does
     * nothing.
     */
    private var loadingDialog: AlertDialog? = null

    /**
     * Name shown as the screen's title.
     */
    abstract fun getAppName(): String

    abstract fun getEnableAppInfo(): EnableAppInfo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.enable_app_activity)

        findViewById<TextView>(R.id.enable_app_title).text = getAppName()
        phoneLayout = findViewById<TextInputLayout>(R.id.enable_app_phone_layout)
        phoneInput = findViewById<TextInputEditText>(R.id.enable_app_phone)
        codeLayout = findViewById<TextInputLayout>(R.id.enable_app_code_layout)
        codeInput = findViewById<TextInputEditText>(R.id.enable_app_code)

        // The code is asked for once the device is validated, also after the screen is recreated.
        if (enableAppViewModel.device != null) {
            codeLayout.visibility = View.VISIBLE
        }

        // The code field's visibility is the only record of which step the screen is in.
        findViewById<MaterialButton>(R.id.enable_app_button).setOnClickListener {
            if (codeLayout.visibility == View.VISIBLE) sendCode() else sendPhone()
        }

        enableAppViewModel.apply {
            validationState.observe(this@EnableAppActivity, ::onValidationState)
            enableState.observe(this@EnableAppActivity, ::onEnableState)
        }
    }

    private fun sendPhone() {
        // Null text, blank text or text made only of spaces ends up empty and is refused on the
        // field without any call.
        val phone = phoneInput.text?.toString()?.trim().orEmpty()
        if (phone.isEmpty()) {
            phoneLayout.error = getString(R.string.base_enable_app_empty_phone)
            return
        }
        phoneLayout.error = null
        // The spider validation gets appName from getEnableAppInfo, not getAppName, which is only
        // the title.
        enableAppViewModel.validatePhone(getEnableAppInfo().appName, phone)
    }

    private fun sendCode() {
        val code = codeInput.text?.toString()?.trim().orEmpty()
        if (code.isEmpty()) {
            codeLayout.error = getString(R.string.base_enable_app_empty_code)
            return
        }
        codeLayout.error = null
        // enableApp returns without doing anything when the view model holds no validated device.
        enableAppViewModel.enableApp(code)
    }

    private fun onValidationState(state: DataState<KeeperResponse>) {
        // Every state change first closes any loading dialog, so a Loading state replaces the old
        // dialog instead of stacking a second one.
        dismissLoadingDialog()
        when (state) {
            DataState.Loading -> showLoadingDialog()
            is DataState.Error -> showErrorDialog(state.exception)
            is DataState.Success -> {
                Logger.i(TAG, "Device validated")
                // With the code field visible, the next click on the button goes to sendCode.
                codeLayout.visibility = View.VISIBLE
                codeInput.requestFocus()
            }
        }
    }

    private fun onEnableState(state: DataState<Device>) {
        dismissLoadingDialog()
        when (state) {
            DataState.Loading -> showLoadingDialog()
            is DataState.Error -> showErrorDialog(state.exception)
            is DataState.Success -> onAppEnabled()
        }
    }

    private fun onAppEnabled() {
        Logger.i(TAG, "Device enabled")
        // apply writes in the background; a null baseUrl passed to putString removes the key
        // instead of storing a value.
        getMainSharedPreferences(this).edit()
            .putString(BASE_URL_KEY, enableAppViewModel.baseUrl)
            .apply()
        // finish takes this screen off the back stack, so pressing back does not return to it.
        startActivity(Intent(this, getEnableAppInfo().activityClass))
        finish()
    }

    private fun showLoadingDialog() {
        // The reference is kept so the next state change can close this dialog.
        loadingDialog = LoadingDialogBuilder(this).build()
    }

    private fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    /**
     * Each refusal of the enable server has its own message; any other failure shows the
     * exception's message (result code and body, or the network error).
     */
    private fun showErrorDialog(exception: Exception) {
        Logger.e(TAG, "Enabling failed", exception)
        // Subtypes are matched before else: for example, an AuthCodeException.ExpiredException
        // shows base_enable_app_code_expired, while an IOException falls to the generic text with
        // its message as the format argument.
        val message = when (exception) {
            is DeviceNotFoundException -> getString(R.string.base_enable_app_device_not_found)
            is DeviceUnauthorizedException -> getString(R.string.base_enable_app_device_unauthorized)
            is AuthCodeException.ExpiredException -> getString(R.string.base_enable_app_code_expired)
            is AuthCodeException.InvalidException -> getString(R.string.base_enable_app_code_invalid)
            else -> getString(R.string.base_enable_app_generic_error, exception.message)
        }
        // The OK button only closes the dialog; the screen stays on its current step so the user
        // can try again.
        AlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton(R.string.base_generic_text_ok, null)
            .create()
            .show()
    }

    companion object {
        private const val TAG = "EnableAppActivity"

        private const val MAIN_SHARED_PREFERENCES = "main_shared_preferences"
        private const val BASE_URL_KEY = "baseUrl"

        /**
         * Public, so code outside this screen can read the baseUrl that onAppEnabled stores.
         */
        fun getMainSharedPreferences(context: Context): SharedPreferences =
            context.getSharedPreferences(MAIN_SHARED_PREFERENCES, Context.MODE_PRIVATE)

        /**
         * Returns [url] with a trailing slash when it is a well-formed http(s) URL, else null.
         */
        fun verifyBaseUrlIntegrity(context: Context, url: String?): String? {
            val verifiedUrl = url?.toHttpUrlOrNull()?.toString() ?: return null
            return if (verifiedUrl.endsWith("/")) verifiedUrl else "$verifiedUrl/"
        }
    }
}
