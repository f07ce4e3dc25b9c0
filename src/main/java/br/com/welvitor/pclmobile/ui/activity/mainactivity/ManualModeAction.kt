/*
 * Switches the activity into manual state on the UI thread, then refreshes state-dependent
 * behaviour and hides the keyboard.
 */
package br.com.welvitor.pclmobile.ui.activity.mainactivity

internal class ManualModeAction(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        activity.runOnUiThread {
            activity.mState = MainActivity.State.MANUAL
            activity.updateStateFunctions()
            activity.hideKeyboard()
        }
    }
}
