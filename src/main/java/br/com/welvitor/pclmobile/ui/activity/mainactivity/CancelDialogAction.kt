/*
 * Action that only writes a debug log line when invoked.
 */
package br.com.welvitor.pclmobile.ui.activity.mainactivity

import android.util.Log

internal object CancelDialogAction : () -> Unit {
    override fun invoke() {
        Log.d("OpenCvActivity", "Canceling dialog... ")
    }
}
