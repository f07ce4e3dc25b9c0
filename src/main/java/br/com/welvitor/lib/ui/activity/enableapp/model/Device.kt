package br.com.welvitor.lib.ui.activity.enableapp.model

/**
 * A device as the spider validation returns it for a phone number. It goes back unchanged to the
 * keeper validation, and with the user's [authCode] to the enabling.
 */
data class Device(
    val phone: String? = null,
    val appName: String? = null,
    val authCode: String? = null
)
