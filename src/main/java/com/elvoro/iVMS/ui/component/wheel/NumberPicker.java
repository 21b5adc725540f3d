package com.elvoro.iVMS.ui.component.wheel;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import unnamed.WheelAdapter;
import unnamed.WheelChangeListener;

/**
 * Vertical wheel over the items of a WheelAdapter; the current item is the adapter index.
 * Changing listeners hear every step of the wheel.
 */
public class NumberPicker extends android.widget.NumberPicker {

    private final List<WheelChangeListener> changingListeners = new ArrayList<WheelChangeListener>();

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
                for (WheelChangeListener listener : changingListeners) {
                    listener.onChanged();
                }
            }
        });
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        String[] items = new String[adapter.getItemsCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = String.valueOf(adapter.getItem(i));
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(items.length - 1);
        setDisplayedValues(items);
    }

    public void setCyclic(boolean cyclic) {
        setWrapSelectorWheel(cyclic);
    }

    public int getCurrentItem() {
        return getValue();
    }

    /**
     * The value is set at once; animated is accepted for the callers that ask for a scroll.
     */
    public void setCurrentItem(int index, boolean animated) {
        setValue(index);
    }

    public void addChangingListener(WheelChangeListener listener) {
        changingListeners.add(listener);
    }
}
