// Stand-in for Firebase Cloud Messaging, whose tokens come from Google's servers, which can't be
// reached here. It hands out one token made for the install and kept in the app's private
// storage, so the same token comes back after a restart.
package com.google.firebase.messaging

import android.app.ActivityThread
import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseMessaging private constructor() {

    /** The install's token, made and stored on first use. */
    val token: Task<String>
        get() = Tasks.forResult(getOrCreateToken())

    @Synchronized
    private fun getOrCreateToken(): String {
        val prefs = ActivityThread.currentApplication()
            .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        prefs.getString(KEY_TOKEN, null)?.let { return it }
        val token = UUID.randomUUID().toString()
        prefs.edit().putString(KEY_TOKEN, token).commit()
        return token
    }

    companion object {
        private const val PREFS_NAME = "firebase_messaging_stand_in"
        private const val KEY_TOKEN = "token"
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
