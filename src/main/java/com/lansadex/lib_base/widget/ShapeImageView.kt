/*
 * Rounds an image view's corners with an outline that clipping then follows.
 */
package com.lansadex.lib_base.widget

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.appcompat.widget.AppCompatImageView

/** An image clipped to a rectangle with rounded corners (8dp). */
class ShapeImageView(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {

    init {
        // 8dp in pixels; for example, at density 2.75 the radius is 22px.
        val radius = 8 * resources.displayMetrics.density
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) =
                outline.setRoundRect(0, 0, view.width, view.height, radius)
        }
        // Without this the outline would only shape the shadow.
        clipToOutline = true
    }
}
