/*
 * Detects motion inside a trigger rectangle of camera frames and hands a copy of the frame to a
 * callback when a mode-specific rule fires. Each frame is converted to gray, cropped to the
 * trigger area plus a margin, and halved. The crop is then measured two ways: by differencing
 * against the previous crop, and by a MOG2 background model. Each measure gives the percentage of
 * the trigger area covered by motion contours, and both feed the distance or approach rule, which
 * posts the callback on a single-thread executor. Area updates and resets run on that executor
 * under processFrame's lock, so frames are rejected until the constructor's queued update has run.
 */
package br.com.welvitor.pclmobile.imageutils

import android.util.Log
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import org.opencv.core.Core.absdiff
import org.opencv.core.Core.bitwise_and
import org.opencv.core.CvType.CV_8UC1
import org.opencv.core.Mat
import org.opencv.core.MatOfPoint
import org.opencv.core.Point
import org.opencv.core.Rect
import org.opencv.core.Scalar
import org.opencv.imgproc.Imgproc
import org.opencv.imgproc.Imgproc.CHAIN_APPROX_SIMPLE
import org.opencv.imgproc.Imgproc.GaussianBlur
import org.opencv.imgproc.Imgproc.RETR_EXTERNAL
import org.opencv.imgproc.Imgproc.THRESH_BINARY
import org.opencv.imgproc.Imgproc.cvtColor
import org.opencv.imgproc.Imgproc.dilate
import org.opencv.imgproc.Imgproc.findContours
import org.opencv.imgproc.Imgproc.rectangle
import org.opencv.imgproc.Imgproc.resize
import org.opencv.imgproc.Imgproc.threshold
import org.opencv.video.BackgroundSubtractorMOG2
import org.opencv.video.Video.createBackgroundSubtractorMOG2

class FrameProcessor(val width: Int, val height: Int, startPositionTrigger: Rect, private val useShadow: Boolean) {
    private val auxExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    private val fac: Int = 2 // frame resize factor

    /**
     * Foreground mask written by mog2; it stays empty until the first apply, so the MOG percentage
     * is 0 until then.
     */
    private val backgroundMask = Mat()
    /**
     * Trigger area widened by areaOffsetValue on each side and clamped to the half-size frame;
     * this is the crop analyzed each frame.
     */
    private lateinit var mAreaWithOffset: Rect
    /**
     * Trigger area in the coordinates of the cropped segment, used to limit masks and contour
     * search.
     */
    private lateinit var mAreaRelative: Rect
    /**
     * Trigger area in half-size coordinates; its area is the denominator of both percentages.
     */
    private lateinit var mArea: Rect
    /**
     * Margin of 20 pixels at half size, which is 40 in the full frame.
     */
    private val areaOffsetValue: Int = 40 / fac

    /**
     * Percentage that both capture rules compare against, always with strict inequalities.
     */
    private val minMotionLimit: Double = 20.0
    private val struct = Imgproc.getStructuringElement(Imgproc.MORPH_RECT, org.opencv.core.Size(3.0, 3.0))

    // opencv objects that will be reused along frames
    private val scalarBlack1C = Scalar(0.0)
    private val scalarWhite1C = Scalar(255.0)
    private val point0x0 = Point(0.0, 0.0)

    // process control
    private var useMog: Boolean = false
    /**
     * Armed by captureByDistance when both measures exceed the limit and cleared when it fires.
     */
    private var triggerMog: Boolean = false
    /**
     * While set, processFrame drops incoming frames.
     */
    private var isProcessing = false

    private val contoursDiff = mutableListOf<MatOfPoint>()
    private val contoursMog = mutableListOf<MatOfPoint>()

    /**
     * Unblurred half-size crop of the previous frame; when empty, the next frame only seeds it.
     */
    private var prevFrame: Mat = Mat()
    private var maskDiff: Mat = Mat()
    private var maskMog: Mat = Mat()

    /**
     * Latch so captureByApproach fires once per motion episode.
     */
    private var approachAlreadyChecked: Boolean = false

    private val blurSize: org.opencv.core.Size
    private val mog2: BackgroundSubtractorMOG2

    init {
        // blur kernel size must be odd
        var blurFactor = (17 / 2).toDouble()
        // 17 / 2 is integer division, so blurFactor starts at 8.0; it is even, so it becomes 9.0
        // and the kernel is 9x9.
        if ((blurFactor % 2.0) == 0.0) {
            blurFactor += 1
        }
        blurSize = org.opencv.core.Size(blurFactor, blurFactor)

        // With shadows, MOG2 defaults are used and shadow pixels get a mid-gray value that
        // processFrame filters out; otherwise history is 300, variance threshold 256 and no shadow
        // detection.
        mog2 = if (useShadow) createBackgroundSubtractorMOG2() else createBackgroundSubtractorMOG2(300, 256.0, false)

        // Queued on auxExecutor, so the areas may still be unset when the constructor returns.
        updateArea(startPositionTrigger.x, startPositionTrigger.y, startPositionTrigger.width, startPositionTrigger.height)
    }

    // Synchronized with the area and reset work on auxExecutor, so neither changes the areas, masks
    // or prevFrame while a frame is in progress.
    @Synchronized
    fun processFrame(frame: Mat, callback: FrameProcessorCallback, mode: Int): Boolean {

        // Frames arriving before the first area update, with an empty area, or during another
        // frame are released and dropped.
        if (!::mArea.isInitialized || mArea.empty() || isProcessing) {
            frame.release()
            return false
        }

        Log.d(TAG, "Processing with $mode | $useShadow | ${mArea}")

        isProcessing = true

        val fullFrame = Mat()
        val absDiff = Mat()
        val dilatedImage = Mat()
        val maskShade = Mat()
        val blurred = Mat()
        val prevFrameBlurred = Mat()
        val hierarchy = Mat()

        try {

            maskDiff.setTo(scalarBlack1C)
            maskMog.setTo(scalarBlack1C)

            cvtColor(frame, fullFrame, Imgproc.COLOR_BGR2GRAY)

            // mAreaWithOffset is at half size, so it is scaled by fac to crop the full-size gray
            // frame, and the crop is then resized back down by fac.
            val tmpRoi = Rect(
                    mAreaWithOffset.x * fac,
                    mAreaWithOffset.y * fac,
                    mAreaWithOffset.width * fac,
                    mAreaWithOffset.height * fac
            )
            val segmentToAnalyze = Mat(fullFrame, tmpRoi)
            resize(
                    segmentToAnalyze,
                    segmentToAnalyze,
                    org.opencv.core.Size((segmentToAnalyze.width() / fac).toDouble(), (segmentToAnalyze.height() / fac).toDouble())
            )

            // The first frame after a reset only becomes the reference; nothing is measured or
            // captured.
            if (prevFrame.empty()) {
                prevFrame = segmentToAnalyze.clone()
                frame.release()
                fullFrame.release()
                segmentToAnalyze.release()
                isProcessing = false
                return true
            }
            // A crop size change after an area update replaces the reference so absdiff gets equal
            // sizes.
            if (prevFrame.width() != segmentToAnalyze.width() || prevFrame.height() != segmentToAnalyze.height()) {
                prevFrame.release()
                prevFrame = segmentToAnalyze.clone()
            }

            GaussianBlur(segmentToAnalyze, blurred, blurSize, 0.0)
            GaussianBlur(prevFrame, prevFrameBlurred, blurSize, 0.0)

            absdiff(prevFrameBlurred, blurred, absDiff)
            // Eight dilations join nearby changed pixels, then the threshold at 20 makes the
            // difference a binary mask.
            dilate(absDiff, dilatedImage, struct, point0x0, 8)
            threshold(dilatedImage, dilatedImage, 20.0, 255.0, THRESH_BINARY)
            rectangle(maskDiff, mAreaRelative, scalarWhite1C, -1)
            bitwise_and(maskDiff, dilatedImage, maskDiff)
            // Only contours inside the trigger area count; the margin only feeds blur and
            // dilation.
            var motionDiffPer = Mat(dilatedImage, mAreaRelative)
            findContours(motionDiffPer, contoursDiff, hierarchy, RETR_EXTERNAL, CHAIN_APPROX_SIMPLE)

            // Example: contours totalling 500 pixels in a 100x50 mArea give 500/5000*100 = 10.0,
            // times 10 is 100, rounded and divided by 10 is 10.0.
            var percentualDiff = 0.0
            for (i in 0 until contoursDiff.count()) {
                percentualDiff += Imgproc.contourArea(contoursDiff[i])
            }

            // percentage of the area in motion, rounded to one decimal place
            percentualDiff = (((percentualDiff / (mArea.area()) * 100) * 10).roundToInt()) / 10.0


            // useMog is set only here and cleared only by reset, so after any still frame the
            // model updates on every later frame. Learning rate -1 lets MOG2 pick its rate on
            // still frames; 0 freezes the background while differencing sees motion.
            if (percentualDiff == 0.0) useMog = true
            val learningRate = if (percentualDiff == 0.0) -1.0 else 0.0
            if (useMog)  {
                mog2.apply(blurred, backgroundMask, learningRate)
            }

            var total = 0.0

            if (!backgroundMask.empty()) {
                // Thresholding at 128 keeps only full foreground and drops shadow pixels; without
                // shadow detection the mask is already binary.
                if (useShadow) {
                    threshold(backgroundMask, maskShade, 128.0, 255.0, THRESH_BINARY)
                    dilate(maskShade, maskShade, struct, point0x0, 18)
                } else {
                    dilate(backgroundMask, maskShade, struct, point0x0, 18)
                }

                rectangle(maskMog, mAreaRelative, scalarWhite1C, -1)
                bitwise_and(maskMog, maskShade, maskMog)
                val motionMogPer = Mat(maskShade, mAreaRelative)
                findContours(motionMogPer, contoursMog, hierarchy, RETR_EXTERNAL, CHAIN_APPROX_SIMPLE)

                for (i in 0 until contoursMog.count()) {
                    total += Imgproc.contourArea(contoursMog[i])
                }

                total = (((total / (mArea.area()) * 100) * 10).roundToInt()) / 10.0

                motionMogPer.release()
            }

            // Any mode other than DISTANCE, MANUAL included, uses the approach rule.
            if (mode == DISTANCE) {
                captureByDistance(frame, percentualDiff, total, callback)
            } else {
                captureByApproach(frame, percentualDiff, total, callback)
            }

            // The new reference is the unblurred crop; it is blurred again on the next frame.
            prevFrame.release()
            prevFrame = segmentToAnalyze.clone()

            frame.release()
            fullFrame.release()
            absDiff.release()
            dilatedImage.release()
            maskShade.release()
            blurred.release()
            prevFrameBlurred.release()
            segmentToAnalyze.release()
            motionDiffPer.release()
            hierarchy.release()

        } catch (e: Exception) {
            Log.e(TAG, "Failed to process frame, skipping...", e)
            // Frees the processor for the next frame.
            listOf(frame, fullFrame, absDiff, dilatedImage, maskShade, blurred, prevFrameBlurred, hierarchy).forEach { it.release() }
            isProcessing = false
            return false
        }

        // Contour Mats are released and the lists cleared so findContours starts empty on the next
        // frame.
        for (a in contoursDiff) {
            a.release()
        }
        for (b in contoursMog) {
            b.release()
        }

        contoursDiff.clear()
        contoursMog.clear()


        isProcessing = false

        return true
    }


    /**
     * Fires on a later frame where MOG motion drops below the limit after arming: diff 25 and MOG
     * 30 arm it, and a later MOG 15 posts the clone. The fire check runs before arming, so the
     * arming frame never fires.
     */
    private fun captureByDistance(frame: Mat, motionDiffPer: Double, motionMogPer: Double, callback: FrameProcessorCallback) {
        // always check last frame state
        if (triggerMog && motionMogPer < minMotionLimit) {
            // Cloned because processFrame releases frame before the executor runs the callback.
            val frameToProcess = frame.clone()
            auxExecutor.execute {
                callback.motionDetected(frameToProcess)
            }
            triggerMog = false
        }

        // check first frame state
        if (motionDiffPer > minMotionLimit && motionMogPer > minMotionLimit) {
            triggerMog = true
        }

        // reset for trigger
        if (motionDiffPer < minMotionLimit && motionMogPer < minMotionLimit) {
            approachAlreadyChecked = false
        }

    }

    /**
     * Fires once when both percentages exceed the limit, then stays latched until both fall below
     * it; exactly 20 neither fires nor rearms.
     */
    private fun captureByApproach(frame: Mat, motionDiffPer: Double, motionMogPer: Double, callback: FrameProcessorCallback) {
        // check first frame state
        if (motionMogPer > minMotionLimit && motionDiffPer > minMotionLimit) {
            if (!approachAlreadyChecked) {
                approachAlreadyChecked = true
                val frameToProcess = frame.clone()
                auxExecutor.execute {
                    callback.motionDetected(frameToProcess)
                }
            }
        }

        // reset for trigger
        if (motionDiffPer < minMotionLimit && motionMogPer < minMotionLimit) {
            approachAlreadyChecked = false
        }

    }

    /**
     * Receives a clone of the triggering frame on auxExecutor's thread.
     */
    interface FrameProcessorCallback {
        fun motionDetected(frame: Mat)
    }

    /**
     * Turns the full-size rectangle into half-size areas on auxExecutor under processFrame's lock;
     * the reset called inside only queues work that runs after this task. Example: frame 640x480,
     * trigger (100,60,200,100) gives mArea (50,30,100,50), mAreaWithOffset (30,10,140,90) and
     * mAreaRelative (20,20,100,50).
     */
    fun updateArea(x: Int, y: Int, w: Int, h: Int) {
        auxExecutor.execute { synchronized(this) {
            Log.d(TAG, "Reseting processor")
            reset()

            mArea = Rect(x / fac, y / fac, w / fac, h / fac)

            // Left and top clamp at 0 and width and height at the frame edge, so a trigger near
            // the left or top gets a smaller margin there.
            mAreaWithOffset = Rect(
                    max(mArea.x - areaOffsetValue, 0),
                    max(mArea.y - areaOffsetValue, 0),
                    min((mArea.width + max(areaOffsetValue, 0) + areaOffsetValue), (width / fac) - max((mArea.x - areaOffsetValue), 0)),
                    min((mArea.height + max(areaOffsetValue, 0) + areaOffsetValue), (height / fac) - max((mArea.y - areaOffsetValue), 0))
            )

            mAreaRelative = Rect(
                    mArea.x - mAreaWithOffset.x,
                    mArea.y - mAreaWithOffset.y,
                    mArea.width,
                    mArea.height
            )

            // Masks are reallocated as zeros only when the crop size changes; processFrame clears
            // them each frame.
            if (maskDiff.empty() || maskDiff.width() != mAreaWithOffset.width || maskDiff.height() != mAreaWithOffset.height) {
                maskDiff = Mat.zeros(mAreaWithOffset.height, mAreaWithOffset.width, CV_8UC1)
            }
            if (maskMog.empty() || maskMog.width() != mAreaWithOffset.width || maskMog.height() != mAreaWithOffset.height) {
                maskMog = Mat.zeros(mAreaWithOffset.height, mAreaWithOffset.width, CV_8UC1)
            }
        } }
    }

    /**
     * Clears the MOG2 model, reference frame and latches asynchronously, so the next frame after
     * it runs only seeds prevFrame.
     */
    fun reset() {

        auxExecutor.execute { synchronized(this) {

            mog2.clear()
            prevFrame.release()
            prevFrame = Mat()
            approachAlreadyChecked = false
            triggerMog = false
            useMog = false
            contoursDiff.clear()
            contoursMog.clear()
            isProcessing = false
        } }
    }

    companion object {
        private const val TAG = "FrameProcessor"
        /**
         * Capture modes for processFrame; only DISTANCE is tested by value.
         */
        const val MANUAL = 0
        const val DISTANCE = 1
        const val APPROACH = 2
    }
}
