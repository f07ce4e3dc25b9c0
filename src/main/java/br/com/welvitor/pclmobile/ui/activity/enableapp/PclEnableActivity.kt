/*
 * Adapts the shared enable-app screen to this app by supplying its display name from resources and
 * an EnableAppInfo built from the package id, build version code, short name and update screen
 * class.
 */
package br.com.welvitor.pclmobile.ui.activity.enableapp

import br.com.welvitor.lib.ui.activity.enableapp.EnableAppActivity
import br.com.welvitor.lib.ui.activity.enableapp.EnableAppInfo
import br.com.welvitor.pclmobile.BuildConfig
import br.com.welvitor.pclmobile.R
import br.com.welvitor.pclmobile.ui.activity.updateactivity.UpdateActivity

class PclEnableActivity : EnableAppActivity() {
    override fun getAppName(): String = getString(R.string.app_name)

    override fun getEnableAppInfo(): EnableAppInfo =
        EnableAppInfo(
            "br.com.welvitor.pclmobile",
            BuildConfig.VERSION_CODE,
            APP_NAME,
            UpdateActivity::class.java
        )

    companion object {
        const val APP_NAME = "pcl"
    }
}
