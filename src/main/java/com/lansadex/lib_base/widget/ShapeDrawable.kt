package com.lansadex.lib_base.widget

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

/** A left-to-right gradient from startColor to endColor, made with its corner radius. */
class ShapeDrawable(private val startColor: Int, private val endColor: Int) {

    /** The drawable, with corners of radius px. */
    fun setCornerRadius(radius: Float): Drawable =
        GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(startColor, endColor)).apply {
            // Each call builds a new drawable, so views never share one drawable's state.
            cornerRadius = radius
        }
}
