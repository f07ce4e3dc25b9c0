/*
 * Checks a stored base URL when created and, if it is missing or fails verification, sends the
 * user to PclEnableActivity and finishes. Otherwise it publishes the URL to MWApplication, narrows
 * HostAlternator to that URL's host when the host is not production, and shows a toolbar whose
 * logo opens the send-logs fragment on long press. The overrides give SendLogsActivity the app
 * name, log metadata and a host test configuration built from the same base URL.
 * getTestConfiguration therefore relies on onCreate having set baseUrl first.
 */
package br.com.welvitor.pclmobile.ui.activity.updateactivity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.ImageView

import br.com.welvitor.lib.logger.Logger
import br.com.welvitor.lib.network.Host
import br.com.welvitor.lib.network.test.HostTestConfiguration
import br.com.welvitor.lib.retrofit.interceptor.HostAlternator
import br.com.welvitor.lib.ui.activity.enableapp.EnableAppActivity
import br.com.welvitor.lib.ui.activity.logs.SendLogsActivity
import br.com.welvitor.lib.utils.BaseUrlUtils
import br.com.welvitor.pclmobile.BuildConfig
import br.com.welvitor.pclmobile.R
import br.com.welvitor.pclmobile.application.MWApplication
import br.com.welvitor.pclmobile.databinding.ActivityUpdateBinding
import br.com.welvitor.pclmobile.ui.activity.enableapp.PclEnableActivity

import com.google.firebase.messaging.FirebaseMessaging

class UpdateActivity : SendLogsActivity() {
    /**
     * Assigned only after verification succeeds; reading it on the redirect path would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var baseUrl: String

    override fun getAppName(): String = getString(R.string.app_name)

    override fun getLogInfo(token: String?): Logger.LogInfo = Logger.LogInfo(
        "br.com.welvitor.pclmobile",
        BuildConfig.VERSION_CODE, Build.VERSION.SDK_INT, Build.VERSION.RELEASE, token
    )

    /**
     * The city suffix comes from baseUrl, and the host list comes from HostAlternator as onCreate
     * may have narrowed it.
     */
    override fun getTestConfiguration(firebaseToken: String): HostTestConfiguration {
        return HostTestConfiguration.Builder(HostAlternator.gi().hosts)
            .setCitySuffix(BaseUrlUtils.getSuffixWithoutLeadingSlash(baseUrl))
            .setFirebaseToken(firebaseToken)
            .setAppName("pcl")
            .build()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate so it is in place before any views are
        // created.
        setTheme(R.style.Theme_Sentry_Light)

        super.onCreate(savedInstanceState)

        val mainSharedPreferences = EnableAppActivity.getMainSharedPreferences(this)
        val url = mainSharedPreferences.getString("baseUrl", null)
        val verifiedUrl = EnableAppActivity.verifyBaseUrlIntegrity(this, url)

        // This covers both a missing preference and a URL that fails verification; the return
        // stops the setup below from running without a baseUrl.
        if (verifiedUrl.isNullOrEmpty()) {
            openEnableAppActivity()
            return
        }
        baseUrl = verifiedUrl

        val host = Host.fromBaseUrl(baseUrl)
        // For a non-production host, the alternation list is replaced by that single host; for
        // production it is left as it is.
        if (!host.isProduction) {
            HostAlternator.gi().hosts = listOf(host)
        }

        MWApplication.baseUrl = baseUrl

        val binding = ActivityUpdateBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The token arrives asynchronously, and the view model receives it only when the fetch
        // succeeds.
        FirebaseMessaging.getInstance().token.addOnSuccessListener { token ->
            connectionViewModel.setFirebaseToken(token)
        }

        setSupportActionBar(binding.toolbarLayout.findViewById(R.id.toolbar))

        supportActionBar?.setDisplayShowTitleEnabled(false)

        val logo = binding.toolbarLayout.findViewById<ImageView>(R.id.logo)
        logo.setOnLongClickListener {
            showSendLogsFragment()

            // Returning false leaves the long click unconsumed.
            false
        }

    }

    private fun openEnableAppActivity() {
        startActivity(Intent(this, PclEnableActivity::class.java))
        // Finishing keeps back navigation from returning to this unconfigured screen.
        finish()
    }
}
