/*
 * Formats the indexes 0 to maxValue on demand: with maxValue 59 and "%02d" there are 60 items,
 * "00" to "59".
 */
package com.elvoro.iVMS.ui.component.wheel;

import java.util.Locale;

import unnamed.WheelAdapter;

/**
 * Numbers 0 to maxValue for a wheel, each shown with format (e.g. "%d" or "%02d").
 */
public class NumericWheelAdapter implements WheelAdapter<String> {

    private final int maxValue;

    private final String format;

    public NumericWheelAdapter(int maxValue, String format) {
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public int getItemsCount() {
        return maxValue + 1;
    }

    @Override
    public String getItem(int index) {
        if (index < 0 || index > maxValue) {
            return "";
        }
        // Locale.US keeps the digits ASCII whatever the device language.
        return String.format(Locale.US, format, index);
    }

    @Override
    public int indexOf(String item) {
        // Matches on formatted text, so with "%02d" the item "5" is not found and gives -1, as
        // null does.
        for (int i = 0; i <= maxValue; i++) {
            if (getItem(i).equals(item)) {
                return i;
            }
        }
        return -1;
    }
}
