package br.com.welvitor.pclmobile.ui.utility

import android.view.View

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

// Renamed on the JVM: the extension functions above already compile to show(View) and hide(View).
@JvmName("showView")
fun show(view: View) = view.show()

@JvmName("hideView")
fun hide(view: View) = view.hide()
