// Stand-in for ML Kit's TextRecognition entry point (com.google.mlkit:text-recognition), whose
// recognizer is a bionic library loaded through Play services components and cannot run on the
// JVM. The client it gives reads text with Tesseract (org.bytedeco:tesseract).
package com.google.mlkit.vision.text

import com.google.mlkit.vision.text.latin.TextRecognizerOptions

object TextRecognition {
    @JvmStatic
    fun getClient(@Suppress("UNUSED_PARAMETER") options: TextRecognizerOptions): TextRecognizer {
        return TextRecognizer()
    }
}
