/*
 * Wallpaper list adapter on BindingAdAdapter. getItemBinding inflates a row, and onBind loads each
 * WallpaperEntity's preview into that row's image view with Glide.
 */
package com.module.wallpaperhelper.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.lansadex.lib_base.adapter.binding.BaseBindingHolder
import com.lansadex.lib_base.adapter.binding.BindingAdAdapter
import com.lansadex.lib_base.constants.ModuleConstants
import com.lansadex.lib_base.recycler.decrypt
import com.lansadex.module.wallpaper.local.WallpaperEntity
import com.module.wallpaperhelper.databinding.ItemWallpaperBinding

class WallpaperListPagerAdapter(activity: FragmentActivity, adId: String) :
    BindingAdAdapter<WallpaperEntity, ItemWallpaperBinding>(activity, adId) {

    override fun onBind(holder: BaseBindingHolder, item: Any) {
        // The item arrives as Any, and this cast throws if it is not a WallpaperEntity.
        item as WallpaperEntity
        holder.binding<ItemWallpaperBinding> {
            // The URL is baseUrl plus the decrypted videoUrl with each backslash turned into a
            // forward slash. For example, a decrypted "img\a.jpg" becomes baseUrl + "img/a.jpg".
            Glide.with(iv).load(
                ModuleConstants.baseUrl + item.videoUrl?.decrypt()?.replace("\\", "/")
            ).into(iv)
        }
    }

    override fun getItemBinding(parent: ViewGroup): ItemWallpaperBinding {
        return ItemWallpaperBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

}
