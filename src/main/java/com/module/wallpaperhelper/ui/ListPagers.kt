/*
 * Grid pages for the avatar and wallpaper tabs, each filled from a JSON asset. The shared base
 * reads the tab index and count from the fragment arguments, parses the whole asset with Gson and
 * keeps this tab's share. The two subclasses only set the column count, the adapter and the asset
 * name, and the avatar page also opens a detail screen on tap.
 */
package com.module.wallpaperhelper.ui

import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lansadex.lib_base.app.BaseFragment
import com.lansadex.lib_base.app.BaseViewModel
import com.lansadex.module.wallpaper.local.AvatarEntity
import com.lansadex.module.wallpaper.local.WallpaperEntity
import com.module.wallpaperhelper.databinding.FragmentListPagerBinding

/**
 * The page of tab "index" of "count" tabs: the entries i of the data file with i % count == index.
 */
abstract class ListPagerFragment<T> : BaseFragment<BaseViewModel, FragmentListPagerBinding>(
    FragmentListPagerBinding::inflate
) {
    /**
     * Requires index and count in the arguments. Bundle.getInt returns 0 for a missing key, and a
     * count of 0 makes i % count throw ArithmeticException. Example: with 7 entries, count 3 and
     * index 1, entries 1 and 4 are kept.
     */
    protected fun pageOf(file: String, type: TypeToken<List<T>>): List<T> {
        val index = requireArguments().getInt("index")
        val count = requireArguments().getInt("count")
        // The whole file is parsed on every call, on the calling thread, and use closes the reader
        // even when parsing throws.
        val all: List<T> = requireContext().assets.open(file).reader().use { Gson().fromJson(it, type.type) }
        return all.filterIndexed { i, _ -> i % count == index }
    }
}

class AvatarListPagerFragment : ListPagerFragment<AvatarEntity>() {

    override fun initView() {
        // Avatars are laid out three per row.
        binding.rv.layoutManager = GridLayoutManager(requireContext(), 3)
        binding.rv.adapter = AvatarListPagerAdapter(requireActivity(), "avatar_list").apply {
            setNewData(pageOf("wallpaper_avatars.json", object : TypeToken<List<AvatarEntity>>() {}))
            // Each tap starts the detail activity and passes the tapped entity under the key
            // entity.
            setOnClickListener { entity ->
                startActivity(Intent(requireContext(), AvatarInfoActivity::class.java).putExtra("entity", entity))
            }
        }
    }
}

class WallpaperListPagerFragment : ListPagerFragment<WallpaperEntity>() {

    override fun initView() {
        // Wallpapers are laid out two per row, and no tap handler is set on this adapter.
        binding.rv.layoutManager = GridLayoutManager(requireContext(), 2)
        binding.rv.adapter = WallpaperListPagerAdapter(requireActivity(), "wallpaper_list").apply {
            setNewData(pageOf("wallpaper_wallpapers.json", object : TypeToken<List<WallpaperEntity>>() {}))
        }
    }
}
