// Stand-in for ML Kit's InputImage (com.google.mlkit:vision-common), whose library is built for
// Android devices and does not run on the JVM here. It only carries the picture to the text
// recognizer stand-in.
package com.google.mlkit.vision.common

import android.graphics.Bitmap

class InputImage private constructor(internal val bitmap: Bitmap) {
    companion object {
        /** Callers pass a rotation of 0, so the picture is read as it is. */
        @JvmStatic
        fun fromBitmap(bitmap: Bitmap, @Suppress("UNUSED_PARAMETER") rotationDegrees: Int): InputImage {
            return InputImage(bitmap)
        }
    }
}
