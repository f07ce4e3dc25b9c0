// Stand-in for OpenCV for Android's org.opencv.android.Utils (the org.opencv:opencv AAR), whose
// bionic libraries cannot load on the JVM. It moves pixels from an RGBA Mat (CV_8UC4) of
// org.openpnp:opencv to an ARGB_8888 Bitmap of the same size. It goes through the Bitmap's ARGB
// colour ints rather than its raw bytes, because Robolectric keeps those bytes in the host's
// order (BGRA), not Android's (RGBA).
package org.opencv.android

import android.graphics.Bitmap
import org.opencv.core.Mat

object Utils {
    @JvmStatic
    fun matToBitmap(mat: Mat, bitmap: Bitmap) {
        val width = mat.cols()
        val height = mat.rows()
        val rgba = ByteArray(width * height * 4)
        mat.get(0, 0, rgba)
        val pixels = IntArray(width * height)
        for (i in pixels.indices) {
            val r = rgba[i * 4].toInt() and 0xff
            val g = rgba[i * 4 + 1].toInt() and 0xff
            val b = rgba[i * 4 + 2].toInt() and 0xff
            val a = rgba[i * 4 + 3].toInt() and 0xff
            pixels[i] = (a shl 24) or (r shl 16) or (g shl 8) or b
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
    }
}
