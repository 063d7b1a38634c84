/*
 * Builds a sticker picker made of a view pager with one TieZhiChildPage per title and a tab strip
 * above it. TabLayoutMediator links the two, and for each position it inflates a custom tab view
 * that shows the title at that same position.
 */
package com.lansadex.module_kaman.ui.edit.page

import com.lansadex.lib_base.adapter.AdapterUtils
import com.lansadex.lib_base.app.BaseFragment
import com.lansadex.lib_base.app.BaseViewModel
import com.lansadex.module_kaman.databinding.FragmentHuanfaxingBinding
import com.lansadex.module_kaman.databinding.KamanItemTabBinding
import com.google.android.material.tabs.TabLayoutMediator

class TieZhiFragment : BaseFragment<BaseViewModel, FragmentHuanfaxingBinding>(
    FragmentHuanfaxingBinding::inflate
) {
    private val titleList = listOf("热门", "上新", "精选", "全部")
    override fun initView() {
        initTabLayout()
    }

    private fun initTabLayout() {
        binding.viewPager.let {
            // One page per title, so the tab titles lookup below stays in range.
            it.adapter = AdapterUtils.createViewPagerAdapter(this@TieZhiFragment, titleList.size) { position ->
                TieZhiChildPage(position)
            }
            // Swiping is off, so the user changes pages only by tapping a tab.
            it.isUserInputEnabled = false
        }
        TabLayoutMediator(
            binding.tab, binding.viewPager
        ) { tab, position ->
            KamanItemTabBinding.inflate(layoutInflater).let {
                it.tv.text = titleList[position]
                tab.customView = it.root
            }
        }.attach()
        
    }
}
