package br.com.welvitor.lib.ui.activity.enableapp

import android.app.Activity

/**
 * What the enable screen needs from the app: its [appName] for the spider validation and the
 * [activityClass] opened once the device is enabled.
 */
class EnableAppInfo(
    val packageName: String,
    val versionCode: Int,
    val appName: String,
    val activityClass: Class<out Activity>
)
