package br.com.welvitor.pclmobile.ui.activity.mainactivity

import android.view.View
import android.widget.AdapterView

import kotlin.jvm.internal.Ref

/**
 * The skip flag is held in a Ref, so its state is shared with the code that created this listener.
 */
class ModeSelectionListener(
    private val firstCall: Ref.BooleanRef,
    private val activity: MainActivity,
    private val modeList: List<Int>
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The first selection event comes from the initial setup and is ignored
        if (firstCall.element) {
            firstCall.element = false
        } else {
            // Position indexes modeList, so it must have one entry per spinner item, in the same
            // order.
            activity.processMode = modeList[position]
            activity.updateProcessMode()
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        // Nothing to do
    }
}
