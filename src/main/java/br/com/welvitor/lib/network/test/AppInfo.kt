package br.com.welvitor.lib.network.test

/**
 * The app a [HostTestConfiguration] is made for.
 */
class AppInfo(
    val packageName: String,
    val versionCode: Int
)
