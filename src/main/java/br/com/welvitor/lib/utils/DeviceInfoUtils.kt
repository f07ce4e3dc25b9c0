package br.com.welvitor.lib.utils

import android.os.Build

object DeviceInfoUtils {

    /**
     * Manufacturer and model, capitalised, e.g. "Samsung SM-G960F". The manufacturer is not
     * repeated when the model already starts with it.
     */
    fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        return if (model.startsWith(manufacturer, ignoreCase = true)) {
            capitalize(model)
        } else {
            capitalize(manufacturer) + " " + model
        }
    }

    private fun capitalize(s: String): String = s.replaceFirstChar { it.uppercaseChar() }
}
