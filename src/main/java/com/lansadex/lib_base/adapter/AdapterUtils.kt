package com.lansadex.lib_base.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

object AdapterUtils {

    /** A ViewPager2 adapter of [count] pages owned by [fragment], each page made by [createPage]. */
    fun createViewPagerAdapter(
        fragment: Fragment,
        count: Int,
        createPage: (position: Int) -> Fragment
    ): FragmentStateAdapter = object : FragmentStateAdapter(fragment) {
        // count is fixed when the adapter is made; a different page count needs a new adapter.
        override fun getItemCount() = count

        override fun createFragment(position: Int) = createPage(position)
    }

    /** A ViewPager2 adapter whose pages are [fragmentList], in order. */
    fun createViewPagerListAdapter(
        fragmentManager: FragmentManager,
        lifecycle: Lifecycle,
        fragmentList: List<Fragment>
    ): FragmentStateAdapter = object : FragmentStateAdapter(fragmentManager, lifecycle) {
        // The size is read on each call, but a changed list still needs a notify call on the
        // adapter.
        override fun getItemCount() = fragmentList.size

        override fun createFragment(position: Int) = fragmentList[position]
    }
}
