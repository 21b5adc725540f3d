/*
 * Builds a row of a small spinner beside a column of two texts, the state text and the last
 * refresh time. The row is centred, padded 12 dp and placed with bottom gravity. The callbacks
 * switch the state text between the refresh and loading strings and show the spinner only while
 * refreshing. The time line is part of the layout only for the NORMAL style. getContentSize
 * measures the row on demand so its height is known before layout.
 */
package com.videogo.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import be.quanovik.accesscontrol.R;

import unnamed.PullToRefreshLayout;

/** The header of a pull-to-refresh list: a state text, the time of the last refresh and a progress wheel. */
public class PullToRefreshHeader extends PullToRefreshLayout {

    /** NORMAL shows the last refresh time, NO_TIME hides it, MORE is the header of a "load more" list. */
    public enum Style {
        NORMAL,
        NO_TIME,
        MORE
    }

    private final Style style;
    private final LinearLayout content;
    private final TextView stateText;
    private final TextView timeText;
    private final ProgressBar progress;

    public PullToRefreshHeader(Context context) {
        // Headers made with only a context show the time line.
        this(context, Style.NORMAL);
    }

    public PullToRefreshHeader(Context context, Style style) {
        super(context);
        this.style = style;
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(0, padding, 0, padding);
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progress.setVisibility(View.GONE);
        content.addView(progress);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER);
        stateText = new TextView(context);
        timeText = new TextView(context);
        // GONE takes no space, so NO_TIME and MORE headers measure shorter than NORMAL ones.
        timeText.setVisibility(style == Style.NORMAL ? View.VISIBLE : View.GONE);
        texts.addView(stateText);
        texts.addView(timeText);
        content.addView(texts);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        reset();
    }

    /** Shows when the list was refreshed last, for the NORMAL style. */
    public void setLastRefreshTime(CharSequence time) {
        // Works for every style, but outside NORMAL the text is kept in a hidden view: it can be
        // read back and is never shown.
        timeText.setText(time);
    }

    public CharSequence getLastRefreshTime() {
        return timeText.getText();
    }

    @Override
    public int getContentSize() {
        // A zero height means the row has not been measured yet, so it is measured unconstrained.
        // Once nonzero, the stored height is returned as is, even if the texts change before the
        // next real measure pass.
        if (content.getMeasuredHeight() == 0) {
            content.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        return content.getMeasuredHeight();
    }

    @Override
    public void onPull(float scale) {
        // The text fades in with the pull: a scale of 0 gives alpha 0.3, and 0.7 or more gives
        // full opacity.
        stateText.setAlpha(Math.min(1f, 0.3f + scale));
    }

    @Override
    public void pullToRefresh() {
        progress.setVisibility(View.GONE);
        stateText.setText(R.string.refresh);
    }

    @Override
    public void releaseToRefresh() {
        // Release shows the same text as pulling; there is no separate release prompt.
        progress.setVisibility(View.GONE);
        stateText.setText(R.string.refresh);
    }

    @Override
    public void refreshing() {
        progress.setVisibility(View.VISIBLE);
        stateText.setText(R.string.loading);
    }

    @Override
    public void reset() {
        progress.setVisibility(View.GONE);
        stateText.setText(R.string.refresh);
        // Restores full opacity that onPull may have lowered.
        stateText.setAlpha(1f);
    }
}
