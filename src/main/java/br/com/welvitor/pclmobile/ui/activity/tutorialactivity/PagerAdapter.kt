/*
 * Feeds a ViewPager2 from a list of fragment instances appended in order, so each page position is
 * simply that fragment's index in the list.
 */
package br.com.welvitor.pclmobile.ui.activity.tutorialactivity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class PagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {

    private val fragmentList: MutableList<Fragment> = mutableListOf()

    fun addFragment(fragment: Fragment) = fragmentList.add(fragment)

    override fun getItemCount(): Int = fragmentList.size
    /**
     * Returns the stored instance rather than building a new one, and an out-of-range position
     * throws.
     */
    override fun createFragment(position: Int): Fragment = fragmentList[position]

}
