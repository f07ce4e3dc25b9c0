/*
 * Lets an activity check its server hosts as soon as a Firebase token is known. The view model's
 * firebaseToken drives onFirebaseToken, which asks the subclass for a configuration and, unless it
 * is notNeeded, starts the host test. The view model's connectionFailed drives a non-cancelable
 * dialog whose retry button runs the same test again with the same configuration.
 */
package br.com.welvitor.lib.ui.activity.connection

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import br.com.welvitor.lib.R
import br.com.welvitor.lib.network.test.HostTestConfiguration

/**
 * Base for screens that need the server hosts. Once the view model has the Firebase token, the
 * hosts of [getTestConfiguration] are checked; when none answers, a dialog offers a retry.
 */
abstract class ConnectionTestActivity : AppCompatActivity() {

    /**
     * Scoped to this activity, so the token survives a recreation and is delivered again to the
     * new observer, which starts the test again.
     */
    protected val connectionViewModel by viewModels<ConnectionViewModel>()

    abstract fun getTestConfiguration(firebaseToken: String): HostTestConfiguration

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        connectionViewModel.apply {
            firebaseToken.observe(this@ConnectionTestActivity, ::onFirebaseToken)
            connectionFailed.observe(this@ConnectionTestActivity, ::showConnectionFailedDialog)
        }
    }

    private fun onFirebaseToken(token: String) {
        val configuration = getTestConfiguration(token)
        if (configuration.notNeeded) return
        connectionViewModel.testHosts(configuration)
    }

    private fun showConnectionFailedDialog(configuration: HostTestConfiguration) {
        AlertDialog.Builder(this)
            .setMessage(configuration.connectionFailedDialogMessage ?: R.string.base_connection_failed)
            .setPositiveButton(R.string.base_generic_text_retry) { _, _ ->
                connectionViewModel.testHosts(configuration)
            }
            .setCancelable(false)
            .create()
            .show()
    }
}
