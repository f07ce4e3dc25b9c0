/*
 * Walks the user through a fixed series of tutorial pages in a ViewPager2 with swiping turned off,
 * so only the next/finish and back buttons change the page. A page-change callback keeps
 * selectedPage in step with the pager, and the button handlers read it to pick the target page or
 * to decide to leave. The close button, the finish button on the last page and the system back key
 * all leave through openMainActivity, which starts MainActivity and finishes this screen. On each
 * resume the window goes immersive fullscreen, using WindowInsetsController on Android 11 (R) and
 * later and the older system UI flags before that.
 */
package br.com.welvitor.pclmobile.ui.activity.tutorialactivity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageButton
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback

import br.com.welvitor.pclmobile.R
import br.com.welvitor.pclmobile.ui.activity.mainactivity.MainActivity
import br.com.welvitor.pclmobile.ui.fragments.tutorialfragments.FragmentTutorialSensor

import com.google.android.material.button.MaterialButton

class TutorialActivity : AppCompatActivity() {
    /**
     * List order is page order; the last entry is the sensor page, which the skip button treats as
     * the final page.
     */
    private val fragmentList = listOf(
        Fragment(R.layout.fragment_tutorial_1),
        Fragment(R.layout.fragment_tutorial_2),
        Fragment(R.layout.fragment_tutorial_3),
        Fragment(R.layout.fragment_tutorial_4),
        Fragment(R.layout.fragment_tutorial_5),
        Fragment(R.layout.fragment_tutorial_6),
        Fragment(R.layout.fragment_tutorial_7),
        FragmentTutorialSensor()
    )
    /**
     * Written only by the page-change callback, so it stays 0 until a page is selected.
     */
    private var selectedPage: Int = 0

    private val pager: ViewPager2 by lazy { findViewById(R.id.pager) }
    private val skipBtn: MaterialButton by lazy { findViewById(R.id.skip_btn) }
    private val backBtn: MaterialButton by lazy { findViewById(R.id.back_btn) }
    private val closeBtn: AppCompatImageButton by lazy { findViewById(R.id.close_tutorial_btn) }
    private val buttonAnimation: Animation by lazy {
        AnimationUtils.loadAnimation(
            this,
            R.anim.default_click
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before setContentView so the inflated layout picks up AppTheme.
        setTheme(R.style.AppTheme)
        setContentView(R.layout.root_layout)

        // FLAG_SECURE blocks screenshots and screen recording of these pages.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)

        val adapter = PagerAdapter(supportFragmentManager, lifecycle)
        for (fragment in fragmentList)
            adapter.addFragment(fragment)

        pager.adapter = adapter

        backBtn.setOnClickListener {
            // The back button is invisible on page 0, and invisible views get no clicks, so this
            // is never asked to go to -1.
            pager.setCurrentItem(selectedPage - 1, true)
        }

        closeBtn.setOnClickListener {
            // Turning off clicks stops repeated taps from queuing several MainActivity starts
            // during the 300 ms delay that lets the click animation play.
            closeBtn.isClickable = false
            closeBtn.startAnimation(buttonAnimation)
            Handler(mainLooper).postDelayed({ openMainActivity() }, 300L)
        }

        skipBtn.setOnClickListener {
            // There are 8 pages, so the last index is 7: on page 7 this finishes, and from any
            // other page it advances, for example from 3 to 4.
            if (selectedPage == fragmentList.size - 1) {
                skipBtn.isClickable = false
                openMainActivity()
            } else {
                pager.setCurrentItem(selectedPage + 1, true)
            }
        }

        // With swiping off, the buttons are the only way to move between pages, which keeps
        // selectedPage and the button state correct.
        pager.isUserInputEnabled = false

        pager.registerOnPageChangeCallback(object : OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                selectedPage = position
                skipBtn.text = if (selectedPage == fragmentList.size - 1)
                    getString(R.string.finish) else getString(R.string.next)
                backBtn.visibility = if (selectedPage == 0) View.INVISIBLE else View.VISIBLE

            }
        })
    }

    override fun onResume() {
        super.onResume()
        setFullscreen()
    }

    private fun setFullscreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false)
            val windowInsetsController = window.insetsController
            if (windowInsetsController != null) {
                windowInsetsController.hide(
                    WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars()
                )
                windowInsetsController.systemBarsBehavior =
                    WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            @Suppress("DEPRECATION")
            window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)

            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or // hide nav bar
                    View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
        }

    }

    private fun openMainActivity() {
        startActivity(Intent(this, MainActivity::class.java))
        // Finishing takes the tutorial off the back stack, so back from MainActivity does not
        // return here.
        finish()
    }

    /**
     * System back exits to MainActivity instead of going to a previous page.
     */
    override fun onBackPressed() = openMainActivity()

}
