/*
 * Keeps one child of the row in the selected state and reports taps on the children. Once
 * inflation finishes, each child gets a click handler that captures its own index, calls
 * setSelectedIndex and then notifies the listener.
 */
package com.videogo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/** A row of choices (its children) of which one is selected; a tap selects it and tells the listener. */
public class ExSwitch extends LinearLayout {

    public interface OnSwitchListener {
        void onSwitch(int index);
    }

    private OnSwitchListener listener;
    private int selectedIndex = -1;

    public ExSwitch(Context context) {
        super(context);
    }

    public ExSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Handlers are attached only here, so children added after inflation, or rows built in
        // code that never inflate, get no tap handling.
        for (int i = 0; i < getChildCount(); i++) {
            final int index = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedIndex(index);
                    if (listener != null) {
                        listener.onSwitch(index);
                    }
                }
            });
        }
    }

    public void setOnSwitchListener(OnSwitchListener listener) {
        this.listener = listener;
    }

    /**
     * An index outside the children, such as the initial -1, deselects every child but is still
     * stored and returned.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
}
