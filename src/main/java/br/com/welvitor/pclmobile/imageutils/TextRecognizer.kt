/*
 * Reads plate-like text from OpenCV frames with ML Kit's Latin text recognizer and reports the
 * best match to a callback. process() blurs the frame, then on one worker thread turns the blurred
 * copy into a Bitmap and submits it for recognition. Frames that arrive while one is in flight, or
 * before a callback is set, are dropped. The success listener collects matching blocks, keeps the
 * one with the largest box, normalises its text and reports it.
 */
package br.com.welvitor.pclmobile.imageutils

import android.graphics.Bitmap
import android.graphics.Rect
import android.util.Log
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.Text
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import java.util.concurrent.Executors
import org.opencv.android.Utils
import org.opencv.core.Mat
import org.opencv.core.Size
import org.opencv.imgproc.Imgproc

class TextRecognizer {
    private val textRecognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)
    private val processExecutor = Executors.newSingleThreadExecutor()
    /**
     * Cleared from the task's complete listener rather than in process(), so volatile makes the
     * reset visible to later calls.
     */
    @Volatile
    private var isRunning = false
    private var callback: TextRecognizerCallback? = null
    /**
     * The lookarounds allow no character other than a line break next to the match, so the plate
     * must fill a whole line: three letters, an optional dash or space, then four characters, e.g.
     * ABC-1D23.
     */
    private val plateRegex = Regex("(?<!.)[A-Z]{3}[-\\s]?[O0-9][O0-9A-J][O0-9]{2}(?!.)")

    fun process(frame: Mat) {
        if  (isRunning || callback == null) {
            return
        }

        isRunning = true
        val mat = Mat()
        Imgproc.blur(frame, mat, Size(5.0, 5.0))

        // frame is read here and passed to the callback, so the caller must keep it unreleased
        // until the result arrives.
        processExecutor.execute {
            val bitmap = Bitmap.createBitmap(frame.width(), frame.height(), Bitmap.Config.ARGB_8888)
            Utils.matToBitmap(mat, bitmap)

            val image = InputImage.fromBitmap(bitmap, 0)
            textRecognizer
                .process(image)
                .addOnSuccessListener { res: Text ->
                    Log.d(TAG, "OCR Result:\n${res.text}")
                    var blockIndex = 0
                    val possiblePlateBlocks = ArrayList<CustomTextBlock>()
                    var detectedPlateTextBlock: CustomTextBlock? = null

                    // first scan text blocks
                    for (block in res.textBlocks) {
                        // This pass stops at the first matching block or consecutive pair, so it
                        // adds at most one candidate.
                        val blockText = block.text.uppercase().trim()
                        val containsPlate = plateRegex.find(blockText)
                        if (containsPlate != null) {
                            // plate detected successfully in one go
                            possiblePlateBlocks.add(CustomTextBlock(blockText, block.boundingBox!!))
                            break
                        }

                        // if string doesn't contain a plate, try union with the next block
                        if (blockIndex < res.textBlocks.size - 1) {
                            val nextBlock = res.textBlocks[blockIndex + 1]
                            val nextBlockText = nextBlock.text.uppercase().trim()
                            // Because the blocks are joined without a separator, ABC and 1D23
                            // match as ABC1D23.
                            val plateCandidate = plateRegex.find(blockText + nextBlockText)
                            if (plateCandidate != null) {
                                // plate detected across two consecutive blocks
                                possiblePlateBlocks.add(
                                    CustomTextBlock(
                                        blockText+nextBlockText,
                                        getBoundingBox(listOf(block.boundingBox, nextBlock.boundingBox))
                                    )
                                )
                                break
                            }
                        }

                        blockIndex++
                    }

                    // then scan every text block on its own
                    for (block in res.textBlocks) {
                        val blockText = block.text.uppercase().trim()
                        val containsPlate = plateRegex.find(blockText)
                        if (containsPlate != null) {
                            // plate detected successfully
                            possiblePlateBlocks.add(CustomTextBlock(block.text, block.boundingBox!!))
                        }
                    }

                    // use heuristics to filter out possible plate bounding boxes:
                    // get the biggest plate bounding box found
                    for (candidate in possiblePlateBlocks) {
                        // Only a strictly larger area replaces the pick, so ties keep the earlier
                        // candidate.
                        if (detectedPlateTextBlock == null ||
                            candidate.area() > detectedPlateTextBlock.area()) {
                            // get the first substring that contains a plate
                            val plateResult = plateRegex.find(candidate.text)
                            // Stripping non-word characters leaves exactly seven characters, e.g.
                            // ABC-1O23 becomes ABC1O23, which the fixed indices below rely on.
                            candidate.text = plateResult!!.value.replace("[\\W_]".toRegex(), "")
                            detectedPlateTextBlock = candidate
                        }
                    }

                    if (detectedPlateTextBlock != null) {
                        // after detecting the most probable plate string, use the position
                        // constraints of the plate format to correct possible ambiguous reading for digit O
                        val firstPart = detectedPlateTextBlock.text.substring(0,3)
                        // Only the last four characters are changed, so ABC1O23 becomes ABC1023.
                        val secondPart = detectedPlateTextBlock.text.substring(3,7).replace("O", "0")
                        detectedPlateTextBlock.text = "$firstPart$secondPart"
                    }

                    // plate and platePosition are null when no candidate matched.
                    callback!!.onGetResult(frame, detectedPlateTextBlock?.text, detectedPlateTextBlock?.boundingBox)
                }
                .addOnCompleteListener { _ ->
                    isRunning = false
                    // The complete listener also fires on failure, so the flag is reset and the
                    // blurred copy is freed either way.
                    mat.release()
                }
        }
    }

    /**
     * Unions the non-null rects, with -1 as an unset marker: (10,20,50,60) and (40,15,90,55) give
     * (10,15,90,60), and a list of only nulls gives (-1,-1,-1,-1).
     */
    private fun getBoundingBox(rectList: List<Rect?>): Rect {
        var left = -1
        var top = -1
        var right = -1
        var bottom = -1

        for (r in rectList) {
            r?.let {
                if (left < 0 || it.left < left) {
                    left = it.left
                }
                if (top < 0 || it.top < top) {
                    top = it.top
                }
                if (right < 0 || it.right > right) {
                    right = it.right
                }
                if (bottom < 0 || it.bottom > bottom) {
                    bottom = it.bottom
                }
            }
        }

        return Rect(left, top, right, bottom)
    }

    fun setCallback(callback: TextRecognizerCallback) {
        this.callback = callback
    }

    companion object {
        private const val TAG = "TextRecognizer"
    }

    /**
     * The getter upper-cases and trims on each read, so raw block text stored here still matches
     * the regex.
     */
    class CustomTextBlock(private var rawText: String, val boundingBox: Rect) {
        var text: String
            get() {
                return rawText.uppercase().trim()
            }
            set(value) {
                rawText = value
            }

        fun area(): Int {
            return boundingBox.width() * boundingBox.height()
        }
    }

    interface TextRecognizerCallback {
        fun onGetResult(frame: Mat, plate: String?, platePosition: Rect?)
    }
}
