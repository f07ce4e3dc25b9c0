package br.com.welvitor.lib.util.intent

import android.content.Intent
import android.os.Build
import android.os.Parcelable

/**
 * Compat Version for Intent function getParcelableExtra(String key).
 * It replaces Intent#getParcelableExtra(String key) deprecated in Android Tiramisu (API 33).
 * @param key the key to look up
 * */
inline fun <reified T : Parcelable> Intent.getParcelableExtraCompat(key: String): T? =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        // From API 33 the class-checked overload is used. Older releases only offer the deprecated
        // untyped getParcelableExtra.
        getParcelableExtra(key, T::class.java)
    } else {
        @Suppress("DEPRECATION")
        getParcelableExtra(key)
    }
