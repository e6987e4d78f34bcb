package com.calendar.widget.model;

import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings of a month pager. Dates are int arrays y, m (, d); a null date is unset.
 */
public class AttrsBean {
    /** First and last month the pager pages through. */
    public int[] startDate = {1900, 1};
    /**
     * The default range 1900.1 to 2049.12 spans 150 years of months.
     */
    public int[] endDate = {2049, 12};
    /** The chosen day (single choice). */
    public int[] singleDate;
    /** Days before disableStartDate and after disableEndDate are shown disabled. */
    public int[] disableStartDate;
    public int[] disableEndDate;
    /** 0: single choice. */
    public int chooseType = 0;
    /** Whether days of the previous and next month fill the first and last week. */
    public boolean isShowLastNext = true;
    /** Text colours of a day, a disabled day, and a day on a coloured background. */
    public int colorSolar = Color.parseColor("#333333");
    public int colorLunar = Color.parseColor("#BBBBBB");
    public int colorChoose = Color.WHITE;
    /**
     * Starts empty rather than null, so lookups need no null check.
     */
    public Map<String, String> specifyMap = new HashMap<>();
}
