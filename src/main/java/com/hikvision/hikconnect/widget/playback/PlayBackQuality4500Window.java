/*
 * Builds and at once shows a popup offering main stream or sub-stream for a LAN playback control,
 * so constructing the object is what displays it. Each row is a TextView made by addItem. A row is
 * drawn blue when its index equals control.streamType and white otherwise. A tap first dismisses
 * the popup through close, then hands index 0 or 1 to control.setStreamType, even when that index
 * is already current. The popup sits at the top-right of the root layout, raised above the anchor
 * view.
 */
package com.hikvision.hikconnect.widget.playback;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hikvision.hikconnect.R;

import unnamed.PlayBackControl4500;

/**
 * Stream choice of a LAN device's playback: main stream or sub-stream; the control plays the chosen
 * one from the time shown.
 */
public class PlayBackQuality4500Window {

    /**
     * Created and shown in the constructor, so close can rely on it never being null.
     */
    private final PopupWindow popupWindow;

    public PlayBackQuality4500Window(Context context, ViewGroup rootLayout, View anchorView, final PlayBackControl4500 control) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.argb(0xcc, 0, 0, 0));
        addItem(context, content, R.string.kMainStream, control.streamType == 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
                control.setStreamType(0);
            }
        });
        addItem(context, content, R.string.kSubStream, control.streamType == 1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
                control.setStreamType(1);
            }
        });
        // Focusable popup sized to its rows; the transparent background together with
        // outside-touchable lets a touch outside the rows dismiss it.
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        // The y offset is the anchor's top in window coordinates minus twice its height, clamped
        // at 0. A 120 px anchor at 1800 gives 1560; an 80 px anchor at 100 gives -60, which
        // becomes 0.
        int[] location = new int[2];
        anchorView.getLocationInWindow(location);
        popupWindow.showAtLocation(rootLayout, Gravity.TOP | Gravity.RIGHT, 0,
                Math.max(0, location[1] - anchorView.getHeight() * 2));
    }

    /**
     * 12 dp of padding is turned into pixels by the display density, so 36 px at density 3; rows
     * stack top to bottom in the order they are added.
     */
    private static void addItem(Context context, LinearLayout content, int textId, boolean selected,
                                View.OnClickListener listener) {
        TextView item = new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        item.setPadding(padding, padding, padding, padding);
        item.setText(textId);
        item.setTextColor(selected ? Color.rgb(0x34, 0x98, 0xdb) : Color.WHITE);
        item.setOnClickListener(listener);
        content.addView(item);
    }

    /**
     * Dismisses only while showing, so repeated calls do nothing.
     */
    public void close() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
