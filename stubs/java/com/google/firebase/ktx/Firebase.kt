// Stands in for Firebase's Kotlin entry point (com.google.firebase.ktx.Firebase). Firebase
// needs Google's servers and its build plugin, which can't be had here.
package com.google.firebase.ktx

/**
 * Receiver of the Firebase product extensions, e.g. Firebase.crashlytics.
 */
object Firebase
