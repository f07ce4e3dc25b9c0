/*
 * Models the outcome of an update check: a recorded download, or none.
 */
package br.com.welvitor.pclmobile.repository

sealed class Update {
    class Download(val id: Long, val versionCode: Int) : Update()
    object NoDownload : Update()
}
