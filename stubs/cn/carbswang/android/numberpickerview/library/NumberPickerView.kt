// Stand-in for cn.carbswang.android.numberpickerview.library.NumberPickerView (not served by the
// registry): a vertical picker showing the previous, current and next label. Tapping the previous or
// next label, or dragging up/down by one row, moves the value one step within [minValue, maxValue];
// every such step calls the OnValueChangeListenerInScrolling. The label of value v is
// displayedValues[v - minValue] (the number itself when no label is set for it).
package cn.carbswang.android.numberpickerview.library

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.LinearLayout
import android.widget.TextView
import kotlin.math.abs

class NumberPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Only the in-scrolling listener exists here; the library also has OnValueChangeListener,
     * called once scrolling settles.
     */
    fun interface OnValueChangeListenerInScrolling {
        fun onValueChangeInScrolling(picker: NumberPickerView, oldVal: Int, newVal: Int)
    }

    private val previousItem = itemView(16f, Color.GRAY)
    private val currentItem = itemView(20f, Color.BLACK)
    private val nextItem = itemView(16f, Color.GRAY)
    private var listenerInScrolling: OnValueChangeListenerInScrolling? = null
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var dragStartY = 0f
    private var dragging = false

    var displayedValues: Array<String> = emptyArray()
        @JvmName("assignDisplayedValues")
        set(values) {
            field = values
            showValue()
        }

    var minValue: Int = 0
        set(min) {
            field = min
            if (value < min) value = min else showValue()
        }

    var maxValue: Int = 0
        set(max) {
            field = max
            if (value > max) value = max else showValue()
        }

    var value: Int = 0
        set(v) {
            field = if (v < minValue) minValue else if (v > maxValue) maxValue else v
            showValue()
        }

    init {
        orientation = VERTICAL
        addView(previousItem)
        addView(currentItem)
        addView(nextItem)
        previousItem.setOnClickListener { stepBy(-1) }
        nextItem.setOnClickListener { stepBy(1) }
        showValue()
    }

    fun setDisplayedValues(values: Array<String>) {
        displayedValues = values
    }

    fun setOnValueChangeListenerInScrolling(listener: OnValueChangeListenerInScrolling?) {
        listenerInScrolling = listener
    }

    private fun itemView(sizeSp: Float, colour: Int) = TextView(context).apply {
        gravity = Gravity.CENTER
        setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp)
        setTextColor(colour)
        val pad = (8 * resources.displayMetrics.density).toInt()
        setPadding(0, pad, 0, pad)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    private fun label(v: Int): String =
        if (v < minValue || v > maxValue) "" else displayedValues.getOrNull(v - minValue) ?: v.toString()

    private fun showValue() {
        previousItem.text = label(value - 1)
        currentItem.text = label(value)
        nextItem.text = label(value + 1)
    }

    /** One step made by the user; the listener hears of it only when the value really changes. */
    private fun stepBy(delta: Int) {
        val oldVal = value
        value = oldVal + delta
        if (value != oldVal) {
            listenerInScrolling?.onValueChangeInScrolling(this, oldVal, value)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                dragStartY = ev.y
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> if (abs(ev.y - dragStartY) > touchSlop) dragging = true
        }
        return dragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                dragStartY = event.y
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                // Dragging up by one row height shows the next value, dragging down the previous one.
                val rowHeight = currentItem.height.takeIf { it > 0 } ?: return true
                var offset = dragStartY - event.y
                while (abs(offset) >= rowHeight) {
                    val step = if (offset > 0) 1 else -1
                    stepBy(step)
                    dragStartY -= step * rowHeight
                    offset = dragStartY - event.y
                }
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> dragging = false
        }
        return super.onTouchEvent(event)
    }
}
