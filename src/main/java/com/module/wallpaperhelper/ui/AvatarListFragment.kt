/*
 * Shows the avatar categories as tabs over a ViewPager, with one AvatarListPagerFragment per tab
 * label. Each fragment is told its own index and the total tab count through arguments.
 * TabLayoutMediator then ties tab positions to pages, so labels and pages stay in the same order.
 */
package com.module.wallpaperhelper.ui

import android.os.Bundle
import android.view.LayoutInflater
import com.lansadex.lib_base.adapter.AdapterUtils
import com.lansadex.lib_base.app.BaseFragment
import com.lansadex.lib_base.app.BaseViewModel
import com.lansadex.lib_base.constants.AppConfigInfo
import com.google.android.material.tabs.TabLayoutMediator
import com.module.wallpaperhelper.databinding.FragmentAvatarListBinding
import com.module.wallpaperhelper.databinding.ItemAvatarListTabBinding

class AvatarListFragment : BaseFragment<BaseViewModel, FragmentAvatarListBinding>(
    FragmentAvatarListBinding::inflate
) {

    override fun initView() {

        val tabList = listOf("精选", "热门", "最新", "情侣", "搞笑", "浪漫")

        // A limit equal to the tab count keeps all pages within range, so none is recreated when
        // switching tabs.
        binding.viewPager.offscreenPageLimit = tabList.size

        val fragmentList = tabList.indices.map {
            val f = AvatarListPagerFragment()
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

        TabLayoutMediator(binding.tab, binding.viewPager) { tab, position ->
            tab.customView = ItemAvatarListTabBinding.inflate(LayoutInflater.from(context)).apply {
                // The position indexes tabList, matching the fragment built for that same index.
                this.tv.text = tabList[position]
            }.root
        }.attach()

        // The feed ad is shown only when the channel equals "YYB".
        if (AppConfigInfo.CHANNEL == "YYB") {
            initInformationFlowAd(binding.adFlow)
        }

    }

}
