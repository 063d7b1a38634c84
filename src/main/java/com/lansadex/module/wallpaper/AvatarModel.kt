package com.lansadex.module.wallpaper

import com.lansadex.lib_base.app.BaseViewModel

/** The view model of the avatar details screen. */
class AvatarModel : BaseViewModel()
