package br.com.welvitor.lib.ui.activity.enableapp.model

/**
 * Error body of the enable server: {"message": "..."}
 */
data class SentryResponse(
    val message: String? = null
)
