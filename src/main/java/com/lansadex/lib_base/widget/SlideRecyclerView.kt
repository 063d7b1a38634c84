/*
 * Lets a row slide sideways under the finger. onInterceptTouchEvent records the down point and
 * takes the gesture once horizontal movement passes the touch slop. onTouchEvent then scrolls that
 * row and, on release, snaps it open or closed. openRow holds the one open row, and a touch
 * anywhere but that row closes it first.
 */
package com.lansadex.lib_base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * A list whose rows slide left to show their last child, a menu (delete button) laid out past the
 * row's right edge. One row is open at a time.
 */
class SlideRecyclerView(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var row: View? = null
    private var openRow: View? = null
    private var downX = 0f
    private var downY = 0f
    private var startScroll = 0
    private var sliding = false

    /**
     * The menu is the row's last child, so its width is how far the row may scroll; a row that is
     * not a ViewGroup gets 0 and cannot slide.
     */
    private fun menuWidth(row: View) = (row as? ViewGroup)?.run { getChildAt(childCount - 1).width } ?: 0

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = e.x
                downY = e.y
                sliding = false
                row = findChildViewUnder(e.x, e.y)
                if (openRow != row) closeMenu()
                startScroll = row?.scrollX ?: 0
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = abs(e.x - downX)
                if (row != null && dx > touchSlop && dx > abs(e.y - downY)) sliding = true
                if (sliding) return true
            }
        }
        return super.onInterceptTouchEvent(e)
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        val row = row
        if (!sliding || row == null) return super.onTouchEvent(e)
        val menu = menuWidth(row)
        when (e.actionMasked) {
            // Scroll grows as the finger moves left; for example, startScroll 0, down at 300 and
            // finger at 220 with a 120px menu give 80.
            MotionEvent.ACTION_MOVE -> row.scrollTo((startScroll + downX - e.x).toInt().coerceIn(0, menu), 0)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Snaps to the nearer side: with a 120px menu, a scroll of 61 opens it and 60
                // closes it.
                val open = row.scrollX > menu / 2
                row.scrollTo(if (open) menu else 0, 0)
                openRow = if (open) row else null
                sliding = false
            }
        }
        return true
    }

    /** Slides the open row back, hiding its menu. */
    fun closeMenu() {
        openRow?.scrollTo(0, 0)
        openRow = null
    }
}
