// Stands in for Firebase Crashlytics' Kotlin extension (Firebase.crashlytics). Crashlytics needs
// Google's servers, which can't be had here.
package com.google.firebase.crashlytics.ktx

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase

val Firebase.crashlytics: FirebaseCrashlytics
    get() = FirebaseCrashlytics.getInstance()
