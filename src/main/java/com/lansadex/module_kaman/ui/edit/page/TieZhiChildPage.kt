package com.lansadex.module_kaman.ui.edit.page

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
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
            Gson().fromJson(it, object : TypeToken<List<List<StickerEntity>>>() {}.type)
        }
        binding.rv.layoutManager = GridLayoutManager(requireContext(), 4)
        binding.rv.adapter = StickerAdapter(stickers[position])
    }

    private inner class StickerAdapter(private val list: List<StickerEntity>) :
        RecyclerView.Adapter<StickerAdapter.Holder>() {

        inner class Holder(val item: KamanItemStickerBinding) : RecyclerView.ViewHolder(item.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(KamanItemStickerBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = list.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val entity = list[position]
            Glide.with(this@TieZhiChildPage)
                .load(Constants.BASE_URL + Constants.STICKER_URL + entity.img)
                .into(holder.item.iv)
            holder.item.root.setOnClickListener {
                lifecycleScope.launch { loadTieZhiSticker(this@TieZhiChildPage, entity) }
            }
        }
    }

    private companion object {
        const val STICKERS_FILE = "kaman_stickers.json"
    }
}
