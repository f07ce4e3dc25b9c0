package br.com.welvitor.lib.loadingdialog

import android.content.Context
import android.view.LayoutInflater
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import br.com.welvitor.lib.R
import br.com.welvitor.lib.databinding.LoadingDialogLayoutBinding

/**
 * Builder used to create a simple [AlertDialog] with a title and a cancel btn
 */
class LoadingDialogBuilder(val context: Context) {

    var title: String = context.getString(R.string.base_generic_text_loading)

    var cancelCallback: (() -> Unit)? = null

    /**
     * Set a title to be showed at the [AlertDialog]. Default is the generic loading text
     */
    fun setTitle(title: String): LoadingDialogBuilder {
        this.title = title
        return this
    }

    /**
     * Set a title to be showed at the [AlertDialog]. Default is the generic loading text
     */
    fun setTitle(@StringRes title: Int): LoadingDialogBuilder {
        this.title = context.getString(title)
        return this
    }

    /**
     * Set a callback to be executed when the dialog is cancelled by the cancel btn.
     * If no callback is set, the loading won't be cancellable
     */
    fun setCancelable(callback: () -> Unit): LoadingDialogBuilder {
        this.cancelCallback = callback
        return this
    }

    /**
     * Construct the loading dialog and shows at the screen
     */
    fun build(): AlertDialog {
        val binding = LoadingDialogLayoutBinding.inflate(LayoutInflater.from(context))
        binding.loadingDialogTitle.text = title

        // Back press and outside touches never close this dialog. The caller must dismiss the
        // returned dialog, or the user taps cancel when a callback was set.
        val builder = AlertDialog.Builder(context)
            .setCancelable(false)
            .setView(binding.root)

        // Without a callback no button is added, so the dialog has no user-facing way to close.
        // Tapping the button dismisses the dialog, then runs the callback.
        cancelCallback?.let { callback ->
            builder.setNeutralButton(R.string.base_generic_text_cancel) { _, _ -> callback() }
        }

        // Creates and displays the dialog in one step. Keep the returned reference in order to
        // dismiss it.
        return builder.show()
    }

}
