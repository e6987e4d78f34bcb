/*
 * Lays out its children as a 7-column grid of equal square cells and holds selected days and month
 * state for callers. onMeasure gives every child the same square size. onLayout then reads the
 * first child's measured size to place all cells row by row, spreading the leftover width evenly
 * around the columns.
 */
package com.renmelio.vgtrfd.uwsazx.xcdesa

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.calendar.widget.model.AttrsBean
import java.util.HashSet
import kotlin.math.min

@SuppressLint("StaticFieldLeak")
class CalendarMonthView : ViewGroup {
    /**
     * Neither the measure code nor the layout code here reads this set.
     */
    val selectedDays: MutableSet<Int> = HashSet()

    constructor(mContext: Context) : this(mContext, null)

    constructor(mContext: Context, attrs: AttributeSet?) : super(mContext, attrs, 0) {
        this.mContext = mContext
        setBackgroundColor(Color.WHITE)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val count = childCount
        // With no children there is no first cell to size from, so layout stops here.
        if (count == 0) return

        val firstChild = getChildAt(0)
        val childWidth = firstChild.measuredWidth
        val childHeight = firstChild.measuredHeight
        // Leftover width is cut into 14 gaps, one on each side of every column. For example, width
        // 720 with 100 px cells leaves 20, and 20/14 gives 1 px per gap after integer division.
        val horizontalSpace = (measuredWidth - childWidth * 7) / 14  // 两边预留空间
        // Rows get extra spacing only with exactly 35 children (five rows); 100 px cells then get
        // 20 px between rows.
        val verticalSpace = if (count == 35) childHeight / 5 else 0  // 只有5行时留间距

        for (i in 0 until count) {
            val child = getChildAt(i)
            val row = i / 7
            val col = i % 7
            // Column col starts after col cells plus 2*col+1 gaps; col 2 with 100 px cells and 1
            // px gaps starts at 205.
            val startX = col * childWidth + horizontalSpace * (col * 2 + 1)
            val startY = row * (childHeight + verticalSpace)
            child.layout(startX, startY, startX + childWidth, startY + childHeight)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val childSize = widthSize / 7
        setMeasuredDimension(widthSize, heightSize)

        // Taking the smaller of width/7 and height/6 keeps six rows within the height; 700x480
        // gives min(100, 80) = 80.
        val itemSize = min(childSize, heightSize / 6) // 正方形边长
        val childCount = childCount
        for (i in 0 until childCount) {
            getChildAt(i).measure(
                MeasureSpec.makeMeasureSpec(itemSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(itemSize, MeasureSpec.EXACTLY)
            )
        }
    }

    lateinit var mContext: Context
    lateinit var monthTitle: TextView
    lateinit var arrowIcon: ImageView
    lateinit var weekLabel: TextView
    lateinit var todayView: View

    var currentMonth:Int = 0
    var dayIndex:Int = 0

    var attrsBean:AttrsBean?=null
}
