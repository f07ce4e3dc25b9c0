/*
 * A tutorial page where a tinted capture area moves over a container, cycling through a fixed list
 * of destinations on a background thread until the user drags it. Positions are kept as
 * percentages of the container and turned into pixels with screenRatioW and screenRatioH, which
 * are only known after layout. A touch clears continueAnimation so the loop stops, and release
 * restarts it after a pause. Every move, animated or dragged, recolors the area green inside the
 * target box and red outside it.
 */
package br.com.welvitor.pclmobile.ui.fragments.tutorialfragments

import android.graphics.PointF
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.math.MathUtils
import androidx.fragment.app.Fragment
import br.com.welvitor.pclmobile.R
import java.util.concurrent.Executors

class FragmentTutorialSensor : Fragment() {

    private lateinit var captureArea: ImageView
    private lateinit var areaConstraints: ConstraintLayout

    private var pointerDown = false
    /**
     * Pixels per percent of the container's size; zero until the post in onCreateView runs, so
     * translations computed before then land at 0.
     */
    private var screenRatioW: Float = 0f
    private var screenRatioH: Float = 0f
    private var captureAreaX = 17f
    private var captureAreaY = 73f
    private var captureAreaWidth = 30f
    private var captureAreaHeight = 22f
    private var mainPoint = PointF(captureAreaX, captureAreaY)
    private var isAnimatorRunning = false
    private var continueAnimation = true
    /**
     * Index of the destination last aimed at in dstList; the next target is the following entry,
     * wrapping from the last back to the first.
     */
    private var pointer = 0

    /**
     * Target box in percent of the container; the strict comparisons in verifyCaptureAreaPosition
     * count a position exactly on an edge as outside.
     */
    private val targetMinX = 11f
    private val targetMaxX = 23f
    private val targetMinY = 67f
    private val targetMaxY = 80f

    private val animationInterval: Long = 1300
    private val animationDelay: Long = 1000

    /**
     * One thread, so the loop in startAnimation never runs twice at once; isAnimatorRunning also
     * blocks a second submit.
     */
    private val animatorExecutor = Executors.newSingleThreadExecutor()

    private val dstList = arrayListOf(
        PointF(17.0f, 73.0f),
        PointF(40.0f, 40.0f),
        PointF(45.0f, 70.0f),
        PointF(10.0f, 35.0f)
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_tutorial_8, container, false)
        captureArea = root.findViewById(R.id.capture_area)
        areaConstraints = root.findViewById(R.id.area_constraints)

        configureArea()

        root.post {
            screenRatioW = areaConstraints.width / 100f
            screenRatioH = areaConstraints.height / 100f
        }

        captureArea.animate().apply {
            startDelay = 500
            alpha(1f)
            duration = 300
            start()
        }

        // With pointer at 0 the first move goes to dstList[1], which is (40, 40).
        val dst = if (pointer == dstList.size - 1)
            dstList[0] else dstList[pointer + 1]

        // Posted after the ratios are set, so the area moves to the target and not to the corner.
        root.post {
            captureArea.animate().apply {
                translationX(dst.x * screenRatioW)
                translationY(dst.y * screenRatioH)
                duration = animationDelay
                start()
            }
        }

        return root
    }

    override fun onResume() {
        super.onResume()
        continueAnimation = true
        startAnimation()
    }

    override fun onDestroy() {
        // The loop stops at its next check, after its current sleep, and then the thread ends.
        continueAnimation = false
        animatorExecutor.shutdown()
        super.onDestroy()
    }

    private fun configureArea() {
        areaConstraints.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN,
                MotionEvent.ACTION_MOVE -> {
                    continueAnimation = false
                    pointerDown = true
                    areaConstraints.requestDisallowInterceptTouchEvent(true)

                    // Subtracting half the area's size centers it under the finger: a touch at 500
                    // px with screenRatioW 10 gives 500 - 15 * 10 = 350.
                    val width = event.x - ((captureAreaWidth / 2f) * screenRatioW)
                    val height = event.y - ((captureAreaHeight / 2f) * screenRatioH)

                    // The upper bound keeps the whole area inside the container: with a width of
                    // 30 percent the left edge stops at 70 percent.
                    val xPosition = MathUtils.clamp(
                        width,
                        0f,
                        (100f - captureAreaWidth) * screenRatioW
                    )

                    val yPosition = MathUtils.clamp(
                        height,
                        0f,
                        (100f - captureAreaHeight) * screenRatioH
                    )

                    // Turns pixels back into percent, so the animation restarts from here: 350 /
                    // 1000 * 100 = 35.
                    captureAreaX = (xPosition / areaConstraints.width) * 100f
                    captureAreaY = (yPosition / areaConstraints.height) * 100f

                    captureArea.apply {
                        translationX = captureAreaX * screenRatioW
                        translationY = captureAreaY * screenRatioH
                    }

                    verifyCaptureAreaPosition()
                }
                MotionEvent.ACTION_UP -> {
                    pointerDown = false
                    // Resumes the animation 3 s after release, but only if no new touch arrived
                    // since and the page is still there, so it starts again from where the user
                    // left the area.
                    Handler(Looper.getMainLooper()).postDelayed({
                        if (!pointerDown && isAdded) {
                            continueAnimation = true
                            mainPoint = PointF(captureAreaX, captureAreaY)
                            startAnimation()
                        }
                    }, 3000)
                }
            }

            // Consuming every event keeps the MOVE and UP events coming to this listener.
            true
        }
    }

    private fun startAnimation() {
        if (isAnimatorRunning) return

        isAnimatorRunning = true
        animatorExecutor.execute {
            while (continueAnimation) {
                // Chosen before pointer advances, so each pass moves to the entry after the
                // current index.
                val dst = if (pointer == dstList.size - 1) dstList[0] else dstList[pointer + 1]
                if (isAdded) {
                    requireActivity().runOnUiThread {
                        captureArea.animate().apply {
                            translationX(dst.x * screenRatioW)
                            translationY(dst.y * screenRatioH)
                            duration = animationInterval
                            // Runs on each frame, so the color tracks the moving area, and a new
                            // touch cancels the move at once.
                            setUpdateListener {
                                if (pointerDown) cancel()
                                verifyCaptureAreaPosition()
                            }
                            start()
                        }
                    }

                    // When continueAnimation has been cleared, pointer drops back to 0 instead of
                    // advancing.
                    if (pointer < dstList.size - 1 && continueAnimation) pointer++
                    else pointer = 0

                    // Covers the 1300 ms move plus a 1000 ms rest; the flag is read again only
                    // after this.
                    Thread.sleep(animationInterval + animationDelay)
                }
            }

            // Cleared on the executor thread so a later startAnimation can submit a new loop.
            isAnimatorRunning = false
        }
    }

    /**
     * Compares the view's live pixel translation with the target box scaled by the ratios, so it
     * works mid-animation as well as during a drag.
     */
    private fun verifyCaptureAreaPosition() {
        if (!isAdded) return

        if (captureArea.translationX > targetMinX * screenRatioW &&
            captureArea.translationX < targetMaxX * screenRatioW &&
            captureArea.translationY > targetMinY * screenRatioH &&
            captureArea.translationY < targetMaxY * screenRatioH
        ) {
            captureArea.backgroundTintList =
                requireActivity().getColorStateList(R.color.green_transparent_2)
        } else {
            captureArea.backgroundTintList =
                requireActivity().getColorStateList(R.color.red_transparent_2)
        }
    }
}
