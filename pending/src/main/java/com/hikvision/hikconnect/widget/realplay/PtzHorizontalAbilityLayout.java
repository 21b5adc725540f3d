package com.hikvision.hikconnect.widget.realplay;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 横屏云台能力栏：按下回调 onAbilityDown，抬起回调 onAbilityUp
 */
public class PtzHorizontalAbilityLayout extends PtzAbilityLayout {

    public interface OnAbilityClickListener {
        void onAbilityDown(int iCommand);

        void onAbilityUp(int iCommand);
    }

    public PtzHorizontalAbilityLayout(Context context) {
        super(context);
    }

    public PtzHorizontalAbilityLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnAbilityClickListener(final OnAbilityClickListener listener) {
        if (listener == null) {
            super.setOnAbilityClickListener((PtzAbilityLayout.OnAbilityClickListener) null);
            return;
        }
        super.setOnAbilityClickListener(new PtzAbilityLayout.OnAbilityClickListener() {
            @Override
            public void onAbilityClick(int status, boolean stop) {
                if (stop) {
                    listener.onAbilityUp(status);
                } else {
                    listener.onAbilityDown(status);
                }
            }
        });
    }
}
