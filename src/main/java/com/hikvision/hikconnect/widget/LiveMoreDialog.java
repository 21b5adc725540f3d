/*
 * Builds a title-less dialog from the live_more_dialog layout, pinned to the bottom edge at full
 * width, sets which buttons show or are enabled from the two constructor flags, and routes every
 * button to onClick. onClick closes the dialog first and then maps the button's id to a
 * LIVE_MORE_MODE for the listener; cancel, or any other id, only closes it.
 */
package com.hikvision.hikconnect.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.hikvision.hikconnect.R;

/**
 * Bottom dialog of the live view's extra actions. Share and device settings are offered only when
 * the window's device supports them; adding to favourites only when it is enabled. A choice closes
 * the dialog and is handed to the listener.
 */
public class LiveMoreDialog extends Dialog implements View.OnClickListener {

    public interface OnMoreItemClickListener {
        void onItemClick(LIVE_MORE_MODE mode);
    }

    /**
     * One flag controls the share and the settings button together.
     */
    private final boolean moreSupported;

    /**
     * Disables rather than hides the favourite button, so it stays visible but cannot be tapped.
     */
    private final boolean favouriteEnabled;

    private final OnMoreItemClickListener listener;

    public LiveMoreDialog(Activity activity, boolean moreSupported, boolean favouriteEnabled, OnMoreItemClickListener listener) {
        super(activity);
        this.moreSupported = moreSupported;
        this.favouriteEnabled = favouriteEnabled;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView; Android throws if this is
        // called once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.live_more_dialog);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        findViewById(R.id.more_share_btn).setVisibility(moreSupported ? View.VISIBLE : View.GONE);
        findViewById(R.id.more_setting_btn).setVisibility(moreSupported ? View.VISIBLE : View.GONE);
        findViewById(R.id.more_favourite_btn).setEnabled(favouriteEnabled);
        // Hidden buttons still get the click listener; while GONE they simply cannot be tapped.
        for (int id : new int[]{R.id.more_playback_btn, R.id.more_share_btn, R.id.more_setting_btn,
                R.id.more_favourite_btn, R.id.more_instruction_btn, R.id.more_cancel_btn}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the listener runs, so a listener that opens another screen or dialog
        // does not find this one still showing.
        dismiss();
        LIVE_MORE_MODE mode;
        int id = v.getId();
        if (id == R.id.more_playback_btn) {
            mode = LIVE_MORE_MODE.PLAYBACK;
        } else if (id == R.id.more_share_btn) {
            mode = LIVE_MORE_MODE.DEVICE_SHARE;
        } else if (id == R.id.more_setting_btn) {
            mode = LIVE_MORE_MODE.DEVICE_SETTING;
        } else if (id == R.id.more_favourite_btn) {
            mode = LIVE_MORE_MODE.DEVICE_FAVOURITE;
        } else if (id == R.id.more_instruction_btn) {
            mode = LIVE_MORE_MODE.INSTRUCTION;
        } else {
            // The cancel button ends here: the dialog is closed and the listener is not called.
            return;
        }
        if (listener != null) {
            listener.onItemClick(mode);
        }
    }
}
