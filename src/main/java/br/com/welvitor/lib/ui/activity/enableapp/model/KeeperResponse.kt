package br.com.welvitor.lib.ui.activity.enableapp.model

/**
 * Answer of the keeper validation. [baseUrl] is the server address the device uses once it is
 * enabled.
 */
data class KeeperResponse(
    val baseUrl: String? = null
)
