/*
 * Arranges its children in a seven-column grid of square cells. onMeasure makes every child an
 * exact square whose side is the smaller of width/7 and height/6, so six rows fit. onLayout reads
 * the size of the first child, spaces the columns with equal gaps, and adds row spacing only when
 * there are exactly 35 children. The selection fields and attrs are only stored here, and nothing
 * in this class reads them.
 */
package com.app.main.feature.calendar

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.calendar.widget.model.AttrsBean
import java.util.HashSet

class CalendarGridView(val mContext: Context, set: AttributeSet?) : ViewGroup(mContext, set, 0) {

    var attrs: AttrsBean? = null
    var selectedPosition = 0
    var selectedView: View? = null
    var selectedDayText: TextView? = null
    var selectedMarkImage: ImageView? = null
    var pendingIndex = 0
    var selectedMarkText: TextView? = null
    val selectedDays: MutableSet<Int> = HashSet()

    constructor(mContext: Context) : this(mContext, null)

    init {
        setBackgroundColor(Color.WHITE)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {

        if ( childCount == 0) {
            return
        }
        // Every cell takes its size from child 0, which holds because onMeasure gives all children
        // the same square size.
        val childView = getChildAt(0)
        val childWidth = childView.measuredWidth
        val childHeight = childView.measuredHeight
        // dx is half a gap, so the leftover width is split into 14 halves with one on each side of
        // each column. For example, width 720 and childWidth 100 give (720-700)/14 = 1, so column
        // c starts at c*100 + (2c+1).
        val dx = (measuredWidth - 7 * childWidth) / 14
        // With 35 cells, which is five rows, the spare vertical room is spread between rows. For
        // example, childHeight 100 gives dy 20, so row 4 starts at 480. Any other count packs the
        // rows together.
        val dy = if (childCount == 35) { childHeight / 5 } else {  0 }
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            var childL = (i % 7) * childWidth + ((i % 7) * 2 + 1) * dx
            val childT = (i / 7) * (childHeight + dy)
            child.layout(childL, childT,  childL + childWidth, childHeight + childT)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        val height = View.MeasureSpec.getSize(heightMeasureSpec)
        var childHeight = width / 7
        setMeasuredDimension(width, height)
        // For example, width 700 and height 480 give min(100, 80) = 80.
        childHeight = childHeight.coerceAtMost(height / 6)
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.measure(MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY))
        }
    }

    fun setAttrsBean(attrsBean: AttrsBean?) {
        attrs = attrsBean
    }

}
