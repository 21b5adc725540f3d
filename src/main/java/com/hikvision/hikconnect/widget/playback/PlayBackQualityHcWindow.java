/*
 * Builds and at once shows a popup offering the original quality or a custom quality for remote
 * playback. Each row is highlighted when control.playBackQuality equals CLEAR or CUSTOM. A tap
 * always dismisses first via close. Playback is then restarted only if the chosen quality differs
 * from the current one: restartPlayBack(false) for the original row, restartPlayBack(true) for the
 * custom row. The custom row does nothing beyond closing unless control.hasStreamConfig() is true.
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

import unnamed.PLAYBACK_QUALITY;
import unnamed.RemotePlayBackControl;

/**
 * 远程回放清晰度选择：原始清晰度，或按设备的转码参数自定义；选中后回放控件从当前时间重新播放
 */
public class PlayBackQualityHcWindow {

    private final PopupWindow popupWindow;

    public PlayBackQualityHcWindow(Context context, ViewGroup rootLayout, View anchorView, final RemotePlayBackControl control) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.argb(0xcc, 0, 0, 0));
        addItem(context, content, R.string.high_definition, control.playBackQuality == PLAYBACK_QUALITY.CLEAR,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        close();
                        // Picking the quality already in use only closes the popup; no restart
                        // happens.
                        if (control.playBackQuality != PLAYBACK_QUALITY.CLEAR) {
                            control.restartPlayBack(false);
                        }
                    }
                });
        addItem(context, content, R.string.kQualityCustom, control.playBackQuality == PLAYBACK_QUALITY.CUSTOM,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        close();
                        // Both checks must pass: with quality already CUSTOM, or with no stream
                        // configuration on the control, the tap only closes the popup.
                        if (control.playBackQuality != PLAYBACK_QUALITY.CUSTOM && control.hasStreamConfig()) {
                            control.restartPlayBack(true);
                        }
                    }
                });
        // Focusable and outside-touchable with a transparent background, so a touch outside the
        // two rows dismisses it.
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        int[] location = new int[2];
        anchorView.getLocationInWindow(location);
        // Same lift as the LAN stream popup: anchor top minus two anchor heights, never below 0,
        // measured from the top-right of the root layout.
        popupWindow.showAtLocation(rootLayout, Gravity.TOP | Gravity.RIGHT, 0,
                Math.max(0, location[1] - anchorView.getHeight() * 2));
    }

    /**
     * Row styling: 12 dp padding converted by density, blue text for the current quality, white
     * otherwise.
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
     * Dismisses only while showing, so a second call is harmless.
     */
    public void close() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
