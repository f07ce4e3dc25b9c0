package br.com.welvitor.lib.util.bundle

import android.os.Build
import android.os.Bundle
import android.os.Parcelable

/**
 * Compat Version for Bundle function getParcelable(String key).
 * It replaces Bundle#getParcelable(String key) deprecated in Android Tiramisu (API 33)
 * @param key the key to look up
 * */
inline fun <reified T : Parcelable> Bundle.getParcelableCompat(key: String): T? =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        // From API 33 the class-checked overload is used. Older releases only have the deprecated
        // untyped call.
        getParcelable(key, T::class.java)
    } else {
        @Suppress("DEPRECATION")
        getParcelable(key)
    }
