/*
 * Title bar that shows two switchable tabs in place of the plain title. The constructor inflates a
 * two-tab layout, swaps it in as the bar's centred custom view, hides the title text, and tags
 * each tab container with its index so one click listener can report which tab was pressed. The
 * selected tab is the disabled one. Clicks only reach the OnTabClickListener, so the caller must
 * call setTab to move the selection. Tab widths are made equal after every layout and every badge
 * update.
 */
package com.videogo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hikvision.hikconnect.R;

public class SwitchTitleBar extends TitleBar {

    /**
     * Index 0 and 1 of these arrays belong to the first and second tab; each array holds exactly
     * two entries.
     */
    private ViewGroup[] tabContainers;
    private TextView[] tabNameViews;
    private TextView[] tabNumberViews;

    /**
     * Index of the disabled, that is selected, tab; it starts at 0 to match the container disabled
     * below.
     */
    private int currentTab;

    private OnTabClickListener tabClickListener;

    public SwitchTitleBar(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        tabContainers = new ViewGroup[2];
        tabNameViews = new TextView[2];
        tabNumberViews = new TextView[2];
        currentTab = 0;

        View centerView;

        centerView = LayoutInflater.from(getContext()).inflate(
                R.layout.switch_title_bar, null);
        tabContainers[0] = (ViewGroup) centerView.findViewById(R.id.tab_1);
        tabContainers[0].setEnabled(false);
        tabContainers[1] = (ViewGroup) centerView.findViewById(R.id.tab_2);

        tabNameViews[0] = (TextView) centerView.findViewById(R.id.tab_1_text);
        tabNameViews[1] = (TextView) centerView.findViewById(R.id.tab_2_text);

        tabNumberViews[0] = (TextView) centerView.findViewById(R.id.tab_1_number);
        tabNumberViews[1] = (TextView) centerView.findViewById(R.id.tab_2_number);

        // Removes any centre view already held in customCenterView so the tabs do not sit on top
        // of it.
        if (customCenterView != null) {
            titleLayout.removeView(customCenterView);
        }

        if (centerView != null) {
            RelativeLayout.LayoutParams lp;
            if (centerView.getLayoutParams() == null) {
                lp = new RelativeLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
            } else {
                lp = new RelativeLayout.LayoutParams(
                        centerView.getLayoutParams());
            }
            // The tabs are centred in the title layout, and titleView is hidden so the old title
            // does not show beneath them.
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            titleLayout.addView(centerView, lp);
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
        }

        customCenterView = centerView;

        OnClickListener onTabClickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (tabClickListener != null) {
                    // The tag set in the loop below gives 0 or 1.
                    tabClickListener.onTabClick((Integer) v.getTag(R.id.tag_key_position));
                }
            }
        };

        for (int i = 0; i < tabContainers.length; i++) {
            ViewGroup container = tabContainers[i];
            container.setTag(R.id.tag_key_position, Integer.valueOf(i));
            container.setOnClickListener(onTabClickListener);
        }
    }

    public SwitchTitleBar(Context context) {
        this(context, null);
    }

    public SwitchTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setTab1Name(int resId) {
        setTab1Name(getContext().getString(resId));
    }

    public void setTab1Name(String name) {
        tabNameViews[0].setText(name);
    }

    public void setTab2Name(int resId) {
        setTab2Name(getContext().getString(resId));
    }

    public void setTab2Name(String name) {
        tabNameViews[1].setText(name);
    }

    /**
     * Only 0 or 1 is valid, and the listener is not called.
     */
    public void setTab(int tab) {
        if (currentTab != tab) {
            tabContainers[currentTab].setEnabled(true);
            tabContainers[tab].setEnabled(false);
            currentTab = tab;
        }
    }

    public final void setTabNumbers(int num0, int num1) {
        // Badge text: 0 shows nothing, 5 shows (5), and 120 shows (99+).
        tabNumberViews[0].setText(num0 == 0 ? "" : "("
                + (num0 > 99 ? "99+" : num0) + ")");
        tabNumberViews[1].setText(num1 == 0 ? "" : "("
                + (num1 > 99 ? "99+" : num1) + ")");

        // The badge text changes the tabs' sizes, so widths are evened out here using the last
        // layout's widths, and again in onLayout once the new text is measured.
        equalizeTabWidths();
    }

    private void equalizeTabWidths() {
        int w1 = tabContainers[0].getWidth();
        int w2 = tabContainers[1].getWidth();

        ViewGroup.LayoutParams lp1 = tabContainers[0].getLayoutParams();
        ViewGroup.LayoutParams lp2 = tabContainers[1].getLayoutParams();

        // Only the narrower tab is widened: widths 80 and 100 set tab 0 to 100. Before the first
        // layout both widths are 0 and nothing changes. setLayoutParams requests a new layout,
        // whose onLayout then finds equal widths and stops.
        if (w1 > w2) {
            lp2.width = w1;
            tabContainers[1].setLayoutParams(lp2);
        } else if (w1 < w2) {
            lp1.width = w2;
            tabContainers[0].setLayoutParams(lp1);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Runs after the children are sized, so getWidth reflects the current text.
        super.onLayout(changed, l, t, r, b);

        equalizeTabWidths();
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        tabClickListener = listener;
    }

    public interface OnTabClickListener {

        public void onTabClick(int position);
    }

}
