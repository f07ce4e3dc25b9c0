package br.com.welvitor.lib.loadingdialog

import android.app.Activity
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

/**
 * A loading [AlertDialog] shown as soon as it is constructed. Keep the instance to [dismiss] it.
 * [style] 1 is a plain loading dialog with the given message and no cancel button.
 */
class LoadingDialog(activity: Activity, style: Int, @StringRes message: Int) {

    private val dialog: AlertDialog = LoadingDialogBuilder(activity)
        .setTitle(message)
        .build()

    fun dismiss() {
        dialog.dismiss()
    }
}
