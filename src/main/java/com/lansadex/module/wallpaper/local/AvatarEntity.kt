package com.lansadex.module.wallpaper.local

import java.io.Serializable

/** An avatar: img_url is its list image, video_url its full image. */
data class AvatarEntity(val img_url: String?, val video_url: String?) : Serializable
