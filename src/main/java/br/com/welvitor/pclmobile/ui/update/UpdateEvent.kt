package br.com.welvitor.pclmobile.ui.update

import java.io.File

/**
 * What [UpdateViewModel] tells the update screen, from the version check to the downloaded APK.
 */
sealed class UpdateEvent {
    object CheckingForUpdate : UpdateEvent()
    object UpdateCheckFailed : UpdateEvent()
    object AppWithVersionAbove : UpdateEvent()
    object AppIsUpToDate : UpdateEvent()
    object DownloadStarted : UpdateEvent()
    class DownloadProgress(val percent: Int) : UpdateEvent()
    class UpdateReady(val file: File, val mime: String) : UpdateEvent()
    object DownloadFailed : UpdateEvent()
}
