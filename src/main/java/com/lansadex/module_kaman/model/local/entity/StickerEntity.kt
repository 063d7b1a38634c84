package com.lansadex.module_kaman.model.local.entity

/** A sticker of the picker: its image's name on the server and its number. */
data class StickerEntity(val img: String, val idx: Int)
