/*
 * Pages through the tutorial screen in an 800 by 480 dp landscape configuration. It checks the
 * pager, the back, next and close buttons, and the drag area on the last page. Each step clicks a
 * view and runs queued main-looper work before asserting.
 */
package br.com.welvitor.pclmobile.ui.activity.tutorialactivity

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import br.com.welvitor.pclmobile.R
import br.com.welvitor.pclmobile.TestSupport
import br.com.welvitor.pclmobile.ui.activity.mainactivity.MainActivity
import com.google.android.material.button.MaterialButton
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class TutorialActivityTest {

    private lateinit var activity: TutorialActivity
    private val pager: ViewPager2 get() = activity.findViewById(R.id.pager)
    private val skip: MaterialButton get() = activity.findViewById(R.id.skip_btn)
    private val back: View get() = activity.findViewById(R.id.back_btn)

    /**
     * The base URL is stored before the activity is built, so it is already present while setup()
     * creates and resumes it.
     */
    @Before
    fun openBehindEnableCheck() {
        TestSupport.storeBaseUrl("http://127.0.0.1:8080/city/")
        activity = Robolectric.buildActivity(TutorialActivity::class.java).setup().get()
    }

    /**
     * Advances the main looper's clock by 500 ms, running the work each click posts within that
     * time.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    private fun next() {
        // The skip button is the one that moves forward: its label reads next, then finish on the
        // last page.
        skip.performClick()
        idle()
    }

    @Test
    fun walksTheEightPagesAndFinishesOnTheMainScreen() {
        // The eight pages are indexes 0 to 7. Back is hidden only on index 0, and the label turns
        // to finish on index 7.
        assertEquals(View.INVISIBLE, back.visibility)
        for (page in 1..7) {
            next()
            assertEquals(page, pager.currentItem)
            assertEquals(View.VISIBLE, back.visibility)
            assertEquals(activity.getString(if (page == 7) R.string.finish else R.string.next), skip.text)
        }
        back.performClick()
        idle()
        // Back from index 7 returns to 6 and restores the next label.
        assertEquals(6, pager.currentItem)
        assertEquals(activity.getString(R.string.next), skip.text)

        next()
        // The first click reaches index 7 again. The second, on finish, opens the main screen and
        // finishes the tutorial.
        next()
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun closeOpensTheMainScreen() {
        activity.findViewById<View>(R.id.close_tutorial_btn).performClick()
        idle()
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun dragOnTheLastPageColoursTheArea() {
        repeat(7) { next() }
        val area: View = activity.findViewById(R.id.area_constraints)
        val captureArea: View = activity.findViewById(R.id.capture_area)
        fun touch(action: Int, xPercent: Float, yPercent: Float) {
            val time = SystemClock.uptimeMillis()
            // Percentages become pixels of the area: 32% of a 400 px wide area gives x = 128. The
            // event goes straight to the area and is recycled after.
            val event = MotionEvent.obtain(time, time, action, area.width * xPercent / 100f, area.height * yPercent / 100f, 0)
            area.dispatchTouchEvent(event)
            event.recycle()
        }
        fun tint() = captureArea.backgroundTintList!!.defaultColor

        // The area is 30% x 22% and centred on the finger: its corner lands at (17%, 73%).
        touch(MotionEvent.ACTION_DOWN, 32f, 84f)
        assertEquals(activity.getColor(R.color.green_transparent_2), tint())
        // At (60%, 30%) the area's corner would sit at (45%, 19%), and the tint turns red.
        touch(MotionEvent.ACTION_MOVE, 60f, 30f)
        assertEquals(activity.getColor(R.color.red_transparent_2), tint())
        // Moving back before lifting shows that the tint follows the finger both ways and ends
        // green.
        touch(MotionEvent.ACTION_MOVE, 32f, 84f)
        touch(MotionEvent.ACTION_UP, 32f, 84f)
        assertEquals(activity.getColor(R.color.green_transparent_2), tint())
    }
}
