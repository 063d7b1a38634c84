/*
 * Shows one avatar from an AvatarEntity passed in the launching intent, with back and save buttons
 * and a feed ad under the image.
 */
package com.module.wallpaperhelper.ui

import com.bumptech.glide.Glide
import com.lansadex.lib_base.app.BaseActivity
import com.lansadex.lib_base.recycler.dp2px
import com.lansadex.module.wallpaper.AvatarModel
import com.lansadex.module.wallpaper.local.AvatarEntity
import com.module.wallpaperhelper.databinding.ActivityAvatarInfoBinding

class AvatarInfoActivity : BaseActivity<AvatarModel, ActivityAvatarInfoBinding>(
    ActivityAvatarInfoBinding::inflate,
    AvatarModel::class.java
) {

    override fun initView() {
        changeBarState(AvatarInfoBarState())
        // Image height is the screenHeight(this) result minus 102 dp converted to pixels.
        binding.iv.layoutParams.height = screenHeight(this) - dp2px(this, 102)
        // The safe cast yields null when the extra is missing or of another type; then no image
        // loads, but SaveClickListener still receives null.
        val entity = intent.getSerializableExtra("entity") as? AvatarEntity
        entity?.let {
            Glide.with(binding.iv).load(it.video_url).into(binding.iv)
        }
        binding.ivBack.setOnClickListener {
            finish()
        }
        binding.tvSave.setOnClickListener(SaveClickListener(entity, this))

        initInformationFlowAd(binding.adFlow)
    }

}
