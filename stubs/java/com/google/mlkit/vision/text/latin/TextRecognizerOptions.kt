// Stand-in for ML Kit's Latin-script recognizer options (com.google.mlkit:text-recognition),
// which do not run on the JVM here. The text recognizer stand-in reads English with Tesseract.
package com.google.mlkit.vision.text.latin

class TextRecognizerOptions private constructor() {
    companion object {
        @JvmField
        val DEFAULT_OPTIONS = TextRecognizerOptions()
    }
}
