/*
 * Builds a horizontal bar in code: a title that takes the free width, then a right text and a
 * right icon, filled from the TitleBar XML attributes. The right views are hidden when their
 * attributes leave them empty. Callers attach click listeners through the two setters.
 */
package com.lansadex.lib_base.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lansadex.lib_base.R

/**
 * A screen's title with an optional text and icon on the right (attributes title, rightText,
 * rightIcon).
 */
class TitleBar(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val titleView = TextView(context)
    private val rightTextView = TextView(context)
    val rightIconView = ImageView(context)

    init {
        gravity = Gravity.CENTER_VERTICAL
        // 16dp in pixels for the sides and half of it above and below; for example, density 3
        // gives 48px and 24px.
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding / 2, padding, padding / 2)
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        context.obtainStyledAttributes(attrs, R.styleable.TitleBar).run {
            titleView.text = getString(R.styleable.TitleBar_title)
            rightTextView.text = getString(R.styleable.TitleBar_rightText)
            rightIconView.setImageDrawable(getDrawable(R.styleable.TitleBar_rightIcon))
            // The typed array must be recycled once it has been read.
            recycle()
        }
        rightTextView.visibility = if (rightTextView.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        rightIconView.visibility = if (rightIconView.drawable == null) View.GONE else View.VISIBLE
        // Zero width with weight 1 makes the title fill whatever the right views leave.
        addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(rightTextView)
        addView(rightIconView)
    }

    fun setRightIconClick(listener: (View) -> Unit) = rightIconView.setOnClickListener(listener)

    fun setRightTextClick(listener: (View) -> Unit) = rightTextView.setOnClickListener(listener)
}
