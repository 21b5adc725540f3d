/*
 * Shows the date patterns of ITEMS on a NumberPicker wheel, reports each pick to a listener, and
 * turns a device's format number into its pattern text. The wheel's value is used directly as an
 * index into ITEMS. The constructor fixes the range to the indexes of ITEMS and sets the labels.
 * The change callback looks the new value up in ITEMS before handing it on. The static lookups
 * need no instance.
 */
package com.hikvision.hikconnect.widget.timepiker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * Wheel for choosing a device date format. An item's position equals its pattern value.
 */
public class TimeFormatPicker extends NumberPicker {

    /**
     * The order here decides which pattern each wheel position shows and reports.
     */
    private static final TimePaternData[] ITEMS = {
            new TimePaternData(0, "MM-dd-yyyy"),
            new TimePaternData(1, "dd-MM-yyyy"),
            new TimePaternData(2, "yyyy-MM-dd")
    };

    public interface OnTimeFormatChangeListener {
        void onTimeFormatChange(TimePaternData data);
    }

    private OnTimeFormatChangeListener listener;

    public TimeFormatPicker(Context context) {
        this(context, null);
    }

    public TimeFormatPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        String[] names = new String[ITEMS.length];
        for (int i = 0; i < ITEMS.length; i++) {
            names[i] = ITEMS[i].getPatternStr();
        }
        setMinValue(0);
        setMaxValue(ITEMS.length - 1);
        setDisplayedValues(names);
        // Blocks focus to the picker's inner edit field, so the value is chosen by scrolling and
        // can't be typed.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (listener != null) {
                    // newVal stays within the bounds set above, so the index can't leave ITEMS;
                    // with no listener set, the change is dropped.
                    listener.onTimeFormatChange(ITEMS[newVal]);
                }
            }
        });
    }

    public static TimePaternData[] getItems() {
        return ITEMS;
    }

    /** The pattern shown for a device's format value; an unknown value shows the first pattern. */
    public static String getPatternText(int patternInt) {
        for (TimePaternData item : ITEMS) {
            if (item.getPatternInt() == patternInt) {
                return item.getPatternStr();
            }
        }
        return ITEMS[0].getPatternStr();
    }

    public static String getFormatText(int patternInt) {
        return getPatternText(patternInt);
    }

    public static String formatPattern(int patternInt) {
        return getPatternText(patternInt);
    }

    public void setOnTimeFormatChangeListener(OnTimeFormatChangeListener listener) {
        this.listener = listener;
    }

    public void setCurrentItem(int position) {
        // Out-of-range positions, such as -1 or 3, are ignored and the wheel stays put;
        // NumberPicker.setValue does not call the change listener, so this is not reported.
        if (position >= 0 && position < ITEMS.length) {
            setValue(position);
        }
    }
}
