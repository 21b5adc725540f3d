package com.videogo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** The list of the message screens: items grouped in sections (days), shown as a ListView. */
public class PinnedSectionListView extends ListView {

    public PinnedSectionListView(Context context) {
        super(context);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
