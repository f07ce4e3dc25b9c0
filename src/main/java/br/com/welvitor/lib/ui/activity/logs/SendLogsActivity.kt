/*
 * Base activity for sending logs: showSendLogsFragment opens the bottom sheet, and each SendLogs
 * event from the view model is answered by calling sendLogs with the event text and log info built
 * from the current Firebase token. The view model then reports Sending, Success or Error through
 * sendLogsStatus. The activity turns these into a loading dialog, a success alert that also closes
 * the bottom sheet, or a logged error alert. Subclasses supply the app name and the log info.
 */
package br.com.welvitor.lib.ui.activity.logs

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import br.com.welvitor.lib.R
import br.com.welvitor.lib.loadingdialog.LoadingDialog
import br.com.welvitor.lib.logger.Logger
import br.com.welvitor.lib.network.test.HostTestConfiguration
import br.com.welvitor.lib.ui.activity.connection.ConnectionTestActivity

abstract class SendLogsActivity : ConnectionTestActivity() {

    /**
     * Shared by both observers registered in onCreate, and subclasses can reach it directly.
     */
    protected val sendLogsViewModel by viewModels<SendLogsViewModel>()

    /**
     * Kept so that a later status can dismiss the loading dialog, and stays null until Sending is
     * first reported.
     */
    private var sendingLogsDialog: LoadingDialog? = null
    /**
     * Stays null until showSendLogsFragment runs, so a Success before that only shows the alert.
     */
    private var logsBottomSheetFragment: SendLogsBottomSheetFragment? = null

    abstract fun getAppName(): String

    abstract fun getLogInfo(token: String?): Logger.LogInfo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        sendLogsViewModel.apply {
            setAppName(getAppName())
            // Observed with the activity as lifecycle owner, so LiveData delivers events only
            // while the activity is active and drops the observers when it is destroyed.
            sendLogsEvent.observe(this@SendLogsActivity, ::onSendLogEvent)
            sendLogsStatus.observe(this@SendLogsActivity, ::onSendLogStatus)
        }
    }

    /**
     * Sending logs needs no host check, so the token is ignored and a not-needed configuration is
     * returned.
     */
    override fun getTestConfiguration(firebaseToken: String): HostTestConfiguration =
        HostTestConfiguration.NotNeededBuilder().build()

    protected fun showSendLogsFragment() {
        with(SendLogsBottomSheetFragment()) {
            show(supportFragmentManager, null)
            // Only the most recently shown sheet is remembered, and it is the one a successful
            // send dismisses.
            logsBottomSheetFragment = this
        }
    }

    private fun onSendLogEvent(event: SendLogsEvent) {
        if (event is SendLogsEvent.SendLogs)
            // The token LiveData value is null until one is published, which is why getLogInfo
            // accepts a nullable token.
            sendLogsViewModel.sendLogs(event.text, getLogInfo(connectionViewModel.firebaseToken.value))
    }

    protected open fun onSendLogStatus(status: SendLogsStatus) {
        // Any earlier loading dialog is dismissed before every status, so Sending replaces it, and
        // Success or Error clear it before their alert appears.
        sendingLogsDialog?.dismiss()
        when (status) {
            is SendLogsStatus.Success -> onLogsSentSuccessfully()
            is SendLogsStatus.Error -> showSendLogsFailureDialog(status.exception)
            is SendLogsStatus.Sending -> showSendingLogsDialog()
        }
    }

    private fun showSendingLogsDialog() {
        sendingLogsDialog = LoadingDialog(this, 1, R.string.base_sending_logs)
    }

    private fun onLogsSentSuccessfully() {
        dismissLogsBottomSheetFragment()
        showSendLogsSuccessDialog()
    }

    private fun dismissLogsBottomSheetFragment() =
        logsBottomSheetFragment?.dismiss()

    private fun showSendLogsSuccessDialog() {
        AlertDialog.Builder(this)
            .setMessage(getString(R.string.base_logs_sent))
            .setPositiveButton(R.string.base_generic_text_ok, null)
            .setCancelable(false)
            .create()
            .show()

    }

    private fun showSendLogsFailureDialog(exception: Exception) {
        // The exception goes only to the log, and the user sees a generic message.
        Logger.e(TAG, "Failed to send logs", exception)
        AlertDialog.Builder(this)
            .setMessage(getString(R.string.base_logs_send_error))
            .setPositiveButton(R.string.base_generic_text_ok, null)
            .setCancelable(false)
            .create()
            .show()
    }

    companion object {
        private const val TAG = "SendLogsActivity"
    }
}
