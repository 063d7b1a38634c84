package com.lansadex.lib_base.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

object AdapterUtils {

    /** A ViewPager2 adapter of [count] pages owned by [fragment], each page made by [createPage]. */
    fun createViewPagerAdapter(
        fragment: Fragment,
        count: Int,
        createPage: (position: Int) -> Fragment
    ): FragmentStateAdapter = object : FragmentStateAdapter(fragment) {
        override fun getItemCount() = count

        override fun createFragment(position: Int) = createPage(position)
    }
}
