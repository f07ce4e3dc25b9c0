// Stands in for Firebase Crashlytics (com.google.firebase.crashlytics.FirebaseCrashlytics).
// Crashlytics needs Google's servers, which can't be had here, so what it is handed goes to
// Android's log instead of a crash report.
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {

    fun recordException(throwable: Throwable) {
        Log.e(TAG, "Recorded exception", throwable)
    }

    fun log(message: String) {
        Log.i(TAG, message)
    }

    companion object {
        private const val TAG = "FirebaseCrashlytics"

        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
