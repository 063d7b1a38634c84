package com.lansadex.module.wallpaper.local

/** A wallpaper: videoUrl is its path on the image server (ModuleConstants.baseUrl). */
data class WallpaperEntity(val videoUrl: String?)
