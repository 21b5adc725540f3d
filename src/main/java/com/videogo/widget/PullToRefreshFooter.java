/*
 * Builds a centred row of a small spinner and a status text, padded 12 dp top and bottom and
 * placed with top gravity, and updates it from the pull callbacks it overrides. Every state leaves
 * the loading string in the text. The states only toggle the spinner and hide the text for
 * EMPTY_NO_MORE, except refreshing, which shows the text for every style. getContentSize measures
 * the row on demand so a height is available before any layout.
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

/** The footer of a pull-to-refresh list: pulled up it loads more. */
public class PullToRefreshFooter extends PullToRefreshLayout {

    /** NORMAL and MORE load more items; EMPTY_NO_MORE shows nothing while there is nothing more. */
    public enum Style {
        NORMAL,
        MORE,
        EMPTY_NO_MORE
    }

    private final Style style;
    private final LinearLayout content;
    private final TextView stateText;
    private final ProgressBar progress;

    public PullToRefreshFooter(Context context, Style style) {
        super(context);
        this.style = style;
        // Converts 12 dp to pixels, for example 36 px at density 3.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(0, padding, 0, padding);
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progress.setVisibility(View.GONE);
        stateText = new TextView(context);
        content.addView(progress);
        content.addView(stateText);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        // Runs once all fields are set, so the footer starts in its idle look.
        reset();
    }

    @Override
    public int getContentSize() {
        // A zero height means the row has not been measured yet. An unconstrained measure gives
        // its natural height: the children that are not GONE plus both paddings. An empty row
        // would be measured again on every call.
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
        stateText.setVisibility(style == Style.EMPTY_NO_MORE ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void releaseToRefresh() {
        // Release looks the same as pulling, with no separate prompt.
        pullToRefresh();
    }

    @Override
    public void refreshing() {
        progress.setVisibility(View.VISIBLE);
        // Shown even for EMPTY_NO_MORE while a load is running.
        stateText.setVisibility(View.VISIBLE);
        stateText.setText(R.string.loading);
    }

    @Override
    public void reset() {
        progress.setVisibility(View.GONE);
        stateText.setText(R.string.loading);
        stateText.setVisibility(style == Style.EMPTY_NO_MORE ? View.INVISIBLE : View.VISIBLE);
        // Restores full opacity that onPull may have lowered.
        stateText.setAlpha(1f);
    }
}
