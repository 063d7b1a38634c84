package com.lansadex.lib_base.widget.sticker

import android.graphics.drawable.Drawable

/** A sticker drawn from a drawable (null when the image could not be decoded). */
class DrawableSticker(val drawable: Drawable?)
