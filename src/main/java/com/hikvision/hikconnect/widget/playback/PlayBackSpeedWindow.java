/*
 * Builds and at once shows a full-width strip with one button per PLAYBACK_SPEED constant, in
 * declaration order, for changing playback speed. The speed the control reports at construction is
 * drawn blue. A tap passes that speed to control.setPlaySpeed and then closes the popup, the
 * reverse order of the quality popups. The control may be null, in which case nothing is
 * highlighted and taps only close.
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

import com.hikvision.hikconnect.remoteplayback.manager.PLAYBACK_SPEED;
import com.hikvision.hikconnect.remoteplayback.manager.aPlayBackControl;

/**
 * 回放倍速选择：在操作栏上方弹出，选中后交给回放控件并关闭
 */
public class PlayBackSpeedWindow {

    private final PopupWindow popupWindow;

    public PlayBackSpeedWindow(Context context, ViewGroup rootLayout, View anchorView, final aPlayBackControl control) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setBackgroundColor(Color.argb(0xcc, 0, 0, 0));
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        // Read once at construction; later speed changes do not recolor an open strip.
        PLAYBACK_SPEED current = control != null ? control.getPlaySpeed() : null;
        for (final PLAYBACK_SPEED speed : PLAYBACK_SPEED.values()) {
            TextView item = new TextView(context);
            item.setText(speed.getLabel());
            item.setGravity(Gravity.CENTER);
            item.setTextSize(12);
            item.setTextColor(speed == current ? Color.rgb(0x34, 0x98, 0xdb) : Color.WHITE);
            item.setPadding(0, padding, 0, padding);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (control != null) {
                        control.setPlaySpeed(speed);
                    }
                    close();
                }
            });
            // Width 0 with weight 1 splits the strip evenly, so with 6 speeds each button takes a
            // sixth of the width.
            content.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        // MATCH_PARENT width makes the strip span the window; horizontal centering with x offset 0
        // keeps it there.
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        int[] location = new int[2];
        anchorView.getLocationInWindow(location);
        // Lifted by a single anchor height, not two as in the quality popups: a 120 px anchor at
        // 1800 yields 1680; negative results clamp to 0.
        popupWindow.showAtLocation(rootLayout, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
                Math.max(0, location[1] - anchorView.getHeight()));
    }

    /**
     * Guarded by isShowing, so calling it after dismissal does nothing.
     */
    public void close() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
