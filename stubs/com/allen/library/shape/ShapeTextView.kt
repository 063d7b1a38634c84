// Stand-in for com.allen.library's ShapeTextView (not served by any registry): the layouts give it
// its shape as a plain background, and the code uses it as a TextView.
package com.allen.library.shape

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Shape attributes are ignored here; the library's ShapeTextView builds its background from them.
 */
open class ShapeTextView(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs)
