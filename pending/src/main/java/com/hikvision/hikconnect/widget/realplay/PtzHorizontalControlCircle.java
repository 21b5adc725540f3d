package com.hikvision.hikconnect.widget.realplay;

import android.content.Context;
import android.util.AttributeSet;

import com.hikvision.hikconnect.liveview.LiveViewContant;

/**
 * 横屏云台方向盘：回调云台命令，isUp 表示手指抬起（停止）
 */
public class PtzHorizontalControlCircle extends PtzControlCircle {

    public interface OnDirectionListener {
        void onDirection(int iCommand, boolean isUp);
    }

    public PtzHorizontalControlCircle(Context context) {
        super(context);
    }

    public PtzHorizontalControlCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDirectionListener(final OnDirectionListener listener) {
        if (listener == null) {
            super.setDirectionListener((PtzControlCircle.OnDirectionListener) null);
            return;
        }
        super.setDirectionListener(new PtzControlCircle.OnDirectionListener() {
            @Override
            public void onDirectionStart(int status) {
                listener.onDirection(LiveViewContant.mapLayoutCode(status), false);
            }

            @Override
            public void onDirectionEnd(int status) {
                listener.onDirection(LiveViewContant.mapLayoutCode(status), true);
            }
        });
    }
}
