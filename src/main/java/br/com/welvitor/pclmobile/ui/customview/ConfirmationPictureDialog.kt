/*
 * Shows a full-size overlay with a zoomable bitmap preview and an editable plate field, letting
 * the user confirm or cancel. The host sets the image, plate and callbacks, then calls showDialog,
 * which slides the overlay down from above the screen. Each edit is checked against plateRegex to
 * show or clear an error. Confirm and cancel both turn the buttons into no-ops, run their
 * callback, slide the overlay away and then run the onFinish callback.
 */
package br.com.welvitor.pclmobile.ui.customview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import br.com.welvitor.pclmobile.R
import br.com.welvitor.pclmobile.ui.utility.hide
import br.com.welvitor.pclmobile.ui.utility.show
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.util.Locale

class ConfirmationPictureDialog : FrameLayout {
    /**
     * Any edit to the plate field resets this to null, so a stored position only holds for the
     * text it was set with.
     */
    var platePosition: Rect? = null
    private lateinit var mView: View
    /**
     * Fallback offset used until the first layout replaces it with this view's real height.
     */
    private var screenHeight = 4000f
    private val animDuration: Long = 300L
    private lateinit var dialog: View

    private val preview: SubsamplingScaleImageView by lazy {
        mView.findViewById<SubsamplingScaleImageView>(R.id.image_to_send_view)
    }
    private val input: TextInputEditText by lazy {
        mView.findViewById<TextInputEditText>(R.id.confirmation_plate_input)
    }
    private val confirmBtn: View by lazy {
        mView.findViewById<View>(R.id.confirm_picture_btn)
    }
    private val cancelBtn: View by lazy {
        mView.findViewById<View>(R.id.cancel_picture_btn)
    }
    private val textInputLayout: TextInputLayout by lazy {
        mView.findViewById<TextInputLayout>(R.id.confirmation_plate_layoutinput)
    }
    /**
     * The lookbehind and lookahead on any character make the match span the whole string. The
     * plate is three letters, an optional hyphen or space, a digit, a digit or A–J, then two
     * digits. For example, "ABC-1234" and "ABC1C34" match, but "ABC12345" does not.
     */
    private val plateRegex = """(?<!.)[A-Z]{3}[-\s]?[0-9][0-9A-J][0-9]{2}(?!.)""".toRegex()

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        screenHeight = height.toFloat()
    }

    private fun initView() {
        // Inflating with this view as root attaches the layout and returns the root, so mView is
        // this view itself.
        mView = FrameLayout.inflate(context, R.layout.fragment_confirmation_picture, this)
        // Swallow taps on the overlay itself
        mView.setOnClickListener {}
        dialog = mView.findViewById(R.id.confirm_picture_card)
        confirmBtn.setOnClickListener {
            confirm()
        }
        cancelBtn.setOnClickListener {
            cancel()
        }
        input.addTextChangedListener(textWatcher)
    }

    fun setImage(bitmap: Bitmap) {
        preview.setImage(ImageSource.bitmap(bitmap))
    }

    fun setPlate(plate: String?) {
        if (plate != null) {
            input.setText(plate)
        } else {
            input.setText("")
        }
    }

    fun showDialog() {
        // Starts one view height above its place so the animation slides it down into view.
        translationY = (-screenHeight)
        val animator = mView.animate()
        animator.duration = animDuration
        animator.translationY(0f)
        animator.alpha(1f)
        animator.start()
        show(mView)
    }

    private fun hideDialog() {
        val animator = mView.animate()
        animator.duration = animDuration
        animator.translationY(-screenHeight)
        animator.alpha(0f)
        animator.start()
        // Hides the view only after the slide-out has had its full duration, so the animation
        // stays visible.
        Handler(Looper.getMainLooper()).postDelayed(
            { hide(mView) },
            animDuration
        )
    }

    private var actionConfirm: () -> Unit = {}

    fun onActionConfirm(function: () -> Unit) {
        actionConfirm = function
        // Binding a callback also rebinds the button, which re-enables it after confirm or cancel
        // turned it into a no-op.
        confirmBtn.setOnClickListener {
            confirm()
        }
    }

    private var actionCancel: () -> Unit = {}

    fun onActionCancel(function: () -> Unit) {
        actionCancel = function
        cancelBtn.setOnClickListener {
            cancel()
        }
    }

    private var actionFinished: () -> Unit = {}

    fun onFinish(function: () -> Unit) {
        actionFinished = function
    }

    private fun confirm() {
        val text = input.text
        // Upper case, as the text watcher validates it.
        val result = plateRegex.find(text.toString().uppercase(Locale.ROOT))
        // Proceeds only when the field is empty or the upper-cased text matches. For example, "abc
        // 1234" passes as "ABC 1234", while "AB1234" returns early with the dialog still open.
        if (!(text != null && text.length == 0 || result != null)) {
            return
        }
        // Disable the buttons once an action has been taken
        cancelBtn.setOnClickListener { }
        confirmBtn.setOnClickListener { }
        // The confirm callback runs before the overlay starts hiding, and the finish callback runs
        // last.
        actionConfirm.invoke()
        hideDialog()
        finish()
    }

    private fun cancel() {
        cancelBtn.setOnClickListener { }
        confirmBtn.setOnClickListener { }
        actionCancel.invoke()
        hideDialog()
        finish()
    }

    private fun finish() {
        actionFinished.invoke()
    }

    /**
     * Returns the text as typed, not upper-cased, even though validation used the upper-case form.
     */
    fun getPlate(): String? {
        val text = input.text
        return text?.toString()
    }

    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(it: Editable?) {
            // Cleared on every edit, including programmatic ones from setPlate.
            platePosition = null
            val s = it.toString().uppercase(Locale.ROOT)

            if (!s.isNullOrEmpty()) {
                val result = plateRegex.find(s)
                if (result == null) {
                    textInputLayout.error = context.getString(R.string.invalid_plate)
                } else {
                    // An empty error string clears the message for both valid text and an empty
                    // field.
                    textInputLayout.error = ""
                }
            } else {
                textInputLayout.error = ""
            }
        }
    }
}
