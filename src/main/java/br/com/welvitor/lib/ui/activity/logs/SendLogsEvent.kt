package br.com.welvitor.lib.ui.activity.logs

/**
 * Events the send logs sheet posts to [SendLogsViewModel].
 */
sealed class SendLogsEvent {

    /**
     * The user asked to send the logs with [text].
     */
    class SendLogs(val text: String) : SendLogsEvent()
}
