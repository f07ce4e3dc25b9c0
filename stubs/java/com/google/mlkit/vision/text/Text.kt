// Stand-in for ML Kit's recognized Text (com.google.mlkit:text-recognition), which does not run
// on the JVM here. The text recognizer stand-in fills it from Tesseract's blocks.
package com.google.mlkit.vision.text

import android.graphics.Rect

class Text internal constructor(
    /** Every block's text, one block a line. */
    val text: String,
    val textBlocks: List<TextBlock>
) {
    /** One block of text and its box in the picture's pixels. */
    class TextBlock internal constructor(val text: String, val boundingBox: Rect?)
}
