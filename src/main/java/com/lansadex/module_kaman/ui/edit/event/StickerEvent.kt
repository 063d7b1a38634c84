package com.lansadex.module_kaman.ui.edit.event

import com.lansadex.lib_base.widget.sticker.DrawableSticker

/** Posted on the EventBus when a picked sticker has been loaded. */
class StickerEvent(val sticker: DrawableSticker)
