// Stand-in for OpenCV for Android's OpenCVLoader (the org.opencv:opencv AAR), whose bionic
// libraries cannot load on the JVM. It loads the Linux natives that org.openpnp:opencv carries,
// once for this class loader.
package org.opencv.android

import android.util.Log

object OpenCVLoader {
    private const val TAG = "OpenCVLoader"
    private var loaded = false

    @JvmStatic
    @Synchronized
    fun initLocal(): Boolean {
        if (!loaded) {
            try {
                nu.pattern.OpenCV.loadLocally()
                loaded = true
            } catch (t: Throwable) {
                Log.e(TAG, "OpenCV could not be loaded", t)
            }
        }
        return loaded
    }
}
