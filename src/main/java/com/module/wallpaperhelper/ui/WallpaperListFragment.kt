/*
 * Builds one WallpaperListPagerFragment per category label and passes each its index and the total
 * count as arguments. It then links the tab strip to the pager with TabLayoutMediator. Unlike the
 * avatar tabs, it registers the title view with setTopView and always shows the feed ad.
 */
package com.module.wallpaperhelper.ui

import android.os.Bundle
import android.view.LayoutInflater
import com.lansadex.lib_base.adapter.AdapterUtils
import com.lansadex.lib_base.app.BaseFragment
import com.lansadex.lib_base.app.BaseViewModel
import com.google.android.material.tabs.TabLayoutMediator
import com.module.wallpaperhelper.databinding.FragmentWallpaperListBinding
import com.module.wallpaperhelper.databinding.ItemAvatarListTabBinding

class WallpaperListFragment : BaseFragment<BaseViewModel, FragmentWallpaperListBinding>(
    FragmentWallpaperListBinding::inflate
) {

    override fun initView() {

        setTopView(binding.tvTitle)

        val tabList = listOf("精选", "热门", "最新", "经典", "唯美", "时尚", "简约")

        // With seven tabs, a limit of seven keeps every page retained once created.
        binding.viewPager.offscreenPageLimit = tabList.size

        val fragmentList = tabList.indices.map {
            val f = WallpaperListPagerFragment()
            val bundle = Bundle()
            bundle.putInt("index", it)
            bundle.putInt("count", tabList.size)
            f.arguments = bundle
            f
        }

        binding.viewPager.adapter = AdapterUtils.createViewPagerListAdapter(
            childFragmentManager,
            lifecycle,
            fragmentList = fragmentList
        )

        // Tab views reuse the avatar tab item layout, and each position picks its matching label.
        TabLayoutMediator(binding.tab, binding.viewPager) { tab, position ->
            tab.customView = ItemAvatarListTabBinding.inflate(LayoutInflater.from(context)).apply {
                this.tv.text = tabList[position]
            }.root
        }.attach()

        initInformationFlowAd(binding.adFlow)

    }


}
