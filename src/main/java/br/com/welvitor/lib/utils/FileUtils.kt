package br.com.welvitor.lib.utils

import android.content.Context
import java.io.File

object FileUtils {

    fun getFilesDir(context: Context): File = context.filesDir

    /**
     * The app's folder on the external storage. Throws when the storage is not available.
     */
    fun getExternalFilesDir(context: Context): File = context.getExternalFilesDir(null)!!
}
