package com.lansadex.lib_base.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** One line of text that scrolls sideways when it is too long to fit. */
class MarqueeTextView(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    init {
        isSingleLine = true
        ellipsize = TextUtils.TruncateAt.MARQUEE
        // -1 repeats the marquee without end.
        marqueeRepeatLimit = -1
    }

    /** A marquee only runs in a focused view. */
    override fun isFocused() = true
}
