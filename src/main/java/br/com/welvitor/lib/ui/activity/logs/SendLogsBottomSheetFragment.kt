/*
 * Shows a bottom sheet with one text field and a send button. It forwards the trimmed text as a
 * SendLogs event to the view model it shares with the host activity. The fragment only posts the
 * event; sending the logs is left to whoever handles that event.
 */
package br.com.welvitor.lib.ui.activity.logs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import br.com.welvitor.lib.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * Bottom sheet where the user describes the problem. The send button hands the text to the
 * activity's [SendLogsViewModel]; an empty text is refused on the field.
 */
class SendLogsBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * activityViewModels returns the instance owned by the host activity, so the activity and this
     * sheet see the same events.
     */
    private val sendLogsViewModel by activityViewModels<SendLogsViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.send_logs_bottom_sheet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val textLayout = view.findViewById<TextInputLayout>(R.id.send_logs_text_layout)
        val textInput = view.findViewById<TextInputEditText>(R.id.send_logs_text)

        view.findViewById<MaterialButton>(R.id.send_logs_button).setOnClickListener {
            val text = textInput.text?.toString()?.trim().orEmpty()
            // Text made only of spaces counts as empty; the error stays until a valid send clears
            // it.
            if (text.isEmpty()) {
                textLayout.error = getString(R.string.base_send_logs_empty_text)
                return@setOnClickListener
            }
            textLayout.error = null
            // The sheet stays open after posting, because it does not dismiss itself here.
            sendLogsViewModel.postSendLogsEvent(SendLogsEvent.SendLogs(text))
        }
    }
}
