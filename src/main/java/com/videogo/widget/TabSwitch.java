/*
 * Row of equal-width text tabs with a sliding selector bar. Tab texts come from the textArray
 * attribute or from setTextArray, and buildTabs creates one weighted TextView for each text.
 * onMeasure sizes the selector to one tab's width, and onLayout records each tab's centre. setTab
 * disables the chosen tab to mark it and scrolls the selector layout so the selector lies under
 * that tab. If setTab is called before layout, needsInitialScroll makes the next layout pass
 * repeat the scroll.
 */
package com.videogo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hikvision.hikconnect.R;

public class TabSwitch extends FrameLayout {

    private TabSelectListener listener;

    /**
     * Horizontal centre of each tab, filled in onLayout; every entry is 0 until the first layout.
     */
    private int[] tabCenters;
    private boolean needsInitialScroll = true;

    /**
     * -1 means no tab is selected yet; buildTabs resets it to this value.
     */
    private int selectedTab = -1;
    private TextView[] tabViews;
    private ViewGroup tabLayout;
    private View selector;
    private FrameLayout selectorLayout;

    private CharSequence[] tabTexts;

    private OnClickListener tabClickListener;

    public TabSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabSwitch(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);

        LayoutInflater.from(getContext()).inflate(R.layout.tab_switch, this);
        tabLayout = (ViewGroup) findViewById(R.id.tab_layout);
        selector = findViewById(R.id.selector);
        selectorLayout = (FrameLayout) findViewById(R.id.selector_layout);

        tabClickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    ((Integer) v.getTag(R.id.tag_key_position)).intValue();
                }
            }
        };

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TabSwitch, style, 0);
        tabTexts = array.getTextArray(R.styleable.TabSwitch_textArray);
        array.recycle();
        buildTabs();
    }

    private void buildTabs() {
        tabLayout.removeAllViews();
        selectedTab = -1;
        // A null text array gives zero tabs and empty arrays, so the loops below do nothing.
        tabViews = new TextView[tabTexts == null ? 0 : tabTexts.length];
        tabCenters = new int[tabTexts == null ? 0 : tabTexts.length];

        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i] = new TextView(getContext());
            tabViews[i].setText(tabTexts[i]);
            tabViews[i].setGravity(Gravity.CENTER);
            tabViews[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tabViews[i].setTextColor(getResources().getColorStateList(R.color.message_tab_text_selector));
            tabViews[i].setTag(R.id.tag_key_position, Integer.valueOf(i));
            tabViews[i].setOnClickListener(tabClickListener);

            // A weight of 1 on each tab splits the row equally between them.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
            tabLayout.addView(tabViews[i], params);
        }
    }

    public void setTextArray(CharSequence[] texts) {
        tabTexts = texts;
        buildTabs();
        // Selects the first tab after the rebuild; requestLayout then refreshes the tab centres
        // and the selector width.
        setTab(0);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // With no tabs the width is set to 0, which avoids a division by zero.
        if (tabViews.length == 0) {
            selector.getLayoutParams().width = 0;
        } else {
            // A width of 300 with 3 tabs gives a 100 px selector.
            selector.getLayoutParams().width = getMeasuredWidth()
                    / tabViews.length;
        }

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        for (int i = 0; i < tabViews.length; i++) {
            tabCenters[i] = (tabViews[i].getRight() + tabViews[i].getLeft()) / 2;
        }

        // On the first layout after a selection that was made before any centres existed, scroll
        // now, and only once.
        if (needsInitialScroll && selectedTab >= 0) {
            selectorLayout.scrollTo(selector.getWidth() / 2 - tabCenters[selectedTab], 0);
            needsInitialScroll = false;
        }
    }

    public void setTab(int tab) {
        if (selectedTab != tab) {
            if (selectedTab >= 0) {
                // Re-enables the old tab so that only the selected tab is disabled and takes its
                // colour from the colour state list.
                tabViews[selectedTab].setEnabled(true);
            }
            tabViews[tab].setEnabled(false);
            selectedTab = tab;

            // A negative scroll shifts the selector right: a selector 100 wide and a tab centre of
            // 150 give scrollTo(50 - 150 = -100), which moves a selector at x 0 to 100–200, under
            // tab 1.
            selectorLayout.scrollTo(selector.getWidth() / 2 - tabCenters[selectedTab],
                    0);

            // tabs not laid out yet: scroll again on the next layout pass
            if (tabCenters[selectedTab] == 0) {
                needsInitialScroll = true;
            }
        }
    }

    public void setOnTabClickListener(TabSelectListener listener) {
        this.listener = listener;
    }

    public interface TabSelectListener {
    }
}
