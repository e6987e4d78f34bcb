package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical picker of one value between minValue and maxValue, shown through displayedValues
 * (label of value v is displayedValues[v - minValue]). Dragging moves one value per row height
 * and reports each change while scrolling.
 */
public class NumberPickerView extends View {

    public interface OnValueChangeListenerInScrolling {
        void onValueChangeInScrolling(NumberPickerView picker, int oldVal, int newVal);
    }

    private String[] displayedValues = new String[0];
    private int minValue = 0;
    private int maxValue = 0;
    private int value = 0;
    private OnValueChangeListenerInScrolling listenerInScrolling;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downY;
    private int downValue;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public String[] getDisplayedValues() {
        return displayedValues;
    }

    public void setDisplayedValues(String[] values) {
        displayedValues = values;
        invalidate();
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        if (value < minValue) value = minValue;
        invalidate();
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        if (value > maxValue) value = maxValue;
        invalidate();
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = Math.max(minValue, Math.min(maxValue, value));
        invalidate();
    }

    public void setOnValueChangeListenerInScrolling(OnValueChangeListenerInScrolling listener) {
        listenerInScrolling = listener;
    }

    private String label(int v) {
        int i = v - minValue;
        return i >= 0 && i < displayedValues.length ? displayedValues[i] : "";
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float row = getHeight() / 3f;
        float x = getWidth() / 2f;
        for (int k = -1; k <= 1; k++) {
            int v = value + k;
            if (v < minValue || v > maxValue) continue;
            paint.setColor(k == 0 ? Color.parseColor("#333333") : Color.parseColor("#BBBBBB"));
            paint.setTextSize(row * (k == 0 ? 0.6f : 0.45f));
            canvas.drawText(label(v), x, row * (k + 1) + row * 0.7f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float row = Math.max(1f, getHeight() / 3f);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downValue = value;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                int newValue = Math.max(minValue, Math.min(maxValue, downValue + (int) ((downY - event.getY()) / row)));
                if (newValue != value) {
                    int oldValue = value;
                    value = newValue;
                    invalidate();
                    if (listenerInScrolling != null) {
                        listenerInScrolling.onValueChangeInScrolling(this, oldValue, newValue);
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
