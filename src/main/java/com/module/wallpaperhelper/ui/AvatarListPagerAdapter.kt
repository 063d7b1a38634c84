/*
 * Avatar thumbnail adapter built on BindingAdAdapter, which receives the activity and adId.
 * getItemBinding inflates a row, and onBind loads the entity's img_url into that row's image view
 * with Glide.
 */
package com.module.wallpaperhelper.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.lansadex.lib_base.adapter.binding.BaseBindingHolder
import com.lansadex.lib_base.adapter.binding.BindingAdAdapter
import com.lansadex.module.wallpaper.local.AvatarEntity
import com.module.wallpaperhelper.databinding.ItemAvatarBinding

class AvatarListPagerAdapter(activity: FragmentActivity, adId: String) :
    BindingAdAdapter<AvatarEntity, ItemAvatarBinding>(activity, adId) {


    override fun onBind(holder: BaseBindingHolder, item: Any) {
        // The item arrives as Any, and this cast throws if it is not an AvatarEntity.
        item as AvatarEntity
        holder.binding<ItemAvatarBinding> {
            Glide.with(iv).load(item.img_url).into(iv)
        }
    }

    override fun getItemBinding(parent: ViewGroup): ItemAvatarBinding {
        return ItemAvatarBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

}
