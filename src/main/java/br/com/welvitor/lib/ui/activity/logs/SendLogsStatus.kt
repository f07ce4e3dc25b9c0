package br.com.welvitor.lib.ui.activity.logs

/**
 * Progress of one log sending.
 */
sealed class SendLogsStatus {

    object Sending : SendLogsStatus()

    object Success : SendLogsStatus()

    class Error(val exception: Exception) : SendLogsStatus()
}
