/*
 * Shows one tab's stickers as a four-column grid. The page reads every tab's sticker lists from a
 * JSON asset and picks the list at its own position. Each cell loads its image from the sticker
 * server. A tap launches loadTieZhiSticker for that entity in the fragment's lifecycleScope.
 */
package com.lansadex.module_kaman.ui.edit.page

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lansadex.lib_base.adapter.binding.BindingRvAdapter
import com.lansadex.lib_base.app.BaseFragment
import com.lansadex.lib_base.app.BaseViewModel
import com.lansadex.module_kaman.Constants
import com.lansadex.module_kaman.databinding.KamanItemStickerBinding
import com.lansadex.module_kaman.databinding.KamanPageTieZhiBinding
import com.lansadex.module_kaman.model.local.entity.StickerEntity
import kotlinx.coroutines.launch

/** The page of one sticker tab: that tab's stickers in a grid; a tap loads the sticker. */
class TieZhiChildPage(private val position: Int) : BaseFragment<BaseViewModel, KamanPageTieZhiBinding>(
    KamanPageTieZhiBinding::inflate
) {
    override fun initView() {
        // The asset holds one list of stickers for each tab, in tab order.
        val stickers: List<List<StickerEntity>> = requireContext().assets.open(STICKERS_FILE).reader().use {
            // The anonymous TypeToken keeps the nested generic type, so Gson builds
            // List<List<StickerEntity>> instead of lists of raw maps.
            Gson().fromJson(it, object : TypeToken<List<List<StickerEntity>>>() {}.type)
        }
        binding.rv.layoutManager = GridLayoutManager(requireContext(), 4)
        binding.rv.adapter = object : BindingRvAdapter<StickerEntity, KamanItemStickerBinding>() {
            override fun onBind(binding: KamanItemStickerBinding, item: StickerEntity, position: Int) {
                // The URL is the base, then the folder, then the name: for img a.png it is
                // BASE_URL + stickers/a.png. BASE_URL is a var, so each bind uses its current
                // value.
                Glide.with(this@TieZhiChildPage).load(Constants.BASE_URL + Constants.STICKER_URL + item.img).into(binding.iv)
            }
        }.apply {
            // position here is the page's constructor argument, not onBind's parameter; a position
            // past the asset's last list throws IndexOutOfBoundsException.
            setNewData(stickers[position])
            // Launched in the fragment's lifecycleScope, so the load is cancelled once the
            // fragment is destroyed.
            setOnClickListener { entity -> lifecycleScope.launch { loadTieZhiSticker(this@TieZhiChildPage, entity) } }
        }
    }

    private companion object {
        const val STICKERS_FILE = "kaman_stickers.json"
    }
}
