// Stand-in for ML Kit's on-device TextRecognizer (com.google.mlkit:text-recognition), whose
// recognizer is a bionic library that cannot load on the JVM. It reads the picture with Tesseract
// (org.bytedeco:tesseract and Debian's tesseract-ocr-eng data) on a background thread and
// completes the Task there, as ML Kit does; listeners added without an executor run on the main
// thread.
package com.google.mlkit.vision.text

import android.graphics.Rect
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.mlkit.vision.common.InputImage
import java.io.File
import java.util.concurrent.Executors
import org.bytedeco.tesseract.TessBaseAPI
import org.bytedeco.tesseract.global.tesseract.RIL_BLOCK

class TextRecognizer internal constructor() {
    // One engine per client, used only from this thread, which does not keep the JVM alive.
    private val executor = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "mlkit-text-recognizer").apply { isDaemon = true }
    }
    private var api: TessBaseAPI? = null

    fun process(image: InputImage): Task<Text> {
        val source = TaskCompletionSource<Text>()
        executor.execute {
            try {
                source.setResult(recognize(image))
            } catch (e: Exception) {
                source.setException(e)
            }
        }
        return source.task
    }

    private fun recognize(image: InputImage): Text {
        val api = engine()
        val bitmap = image.bitmap
        val width = bitmap.width
        val height = bitmap.height
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        // ARGB ints to RGB bytes, three bytes a pixel.
        val rgb = ByteArray(width * height * 3)
        for (i in pixels.indices) {
            val p = pixels[i]
            rgb[i * 3] = (p shr 16).toByte()
            rgb[i * 3 + 1] = (p shr 8).toByte()
            rgb[i * 3 + 2] = p.toByte()
        }
        api.SetImage(rgb, width, height, 3, width * 3)
        if (api.Recognize(null) != 0) {
            throw IllegalStateException("Tesseract could not read the picture")
        }

        val blocks = ArrayList<Text.TextBlock>()
        val iterator = api.GetIterator()
        if (iterator != null) {
            val left = IntArray(1)
            val top = IntArray(1)
            val right = IntArray(1)
            val bottom = IntArray(1)
            do {
                val utf8 = iterator.GetUTF8Text(RIL_BLOCK) ?: continue
                val text = utf8.string.trim()
                utf8.deallocate()
                if (text.isEmpty()) continue
                val box = if (iterator.BoundingBox(RIL_BLOCK, left, top, right, bottom)) {
                    Rect(left[0], top[0], right[0], bottom[0])
                } else {
                    null
                }
                blocks.add(Text.TextBlock(text, box))
            } while (iterator.Next(RIL_BLOCK))
            iterator.deallocate()
        }
        api.Clear()
        return Text(blocks.joinToString("\n") { it.text }, blocks)
    }

    private fun engine(): TessBaseAPI {
        api?.let { return it }
        val engine = TessBaseAPI()
        if (engine.Init(tessdataFolder().path, LANGUAGE) != 0) {
            throw IllegalStateException("Tesseract could not load $LANGUAGE from ${tessdataFolder()}")
        }
        // Plates hold capital letters, digits and a hyphen only.
        engine.SetVariable("tessedit_char_whitelist", WHITELIST)
        api = engine
        return engine
    }

    companion object {
        private const val LANGUAGE = "eng"
        private const val WHITELIST = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-"

        /** TESSDATA_PREFIX when set, else the folder Debian's tesseract-ocr-eng installs. */
        private fun tessdataFolder(): File {
            System.getenv("TESSDATA_PREFIX")?.let { return File(it) }
            val versions = File("/usr/share/tesseract-ocr").listFiles() ?: emptyArray()
            return versions.map { File(it, "tessdata") }.firstOrNull { File(it, "$LANGUAGE.traineddata").exists() }
                ?: File("/usr/share/tesseract-ocr/5/tessdata")
        }
    }
}
