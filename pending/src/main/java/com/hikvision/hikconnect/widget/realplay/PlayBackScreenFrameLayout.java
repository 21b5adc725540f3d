package com.hikvision.hikconnect.widget.realplay;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.hikvision.hikconnect.R;

/**
 * 回放分屏中的一个窗口：画面、封面、状态按钮和提示文字
 */
public class PlayBackScreenFrameLayout extends FrameLayout {

    private int screenIndex;

    public PlayBackScreenFrameLayout(Context context) {
        this(context, null);
    }

    public PlayBackScreenFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);

        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.setId(R.id.surface_view);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        ImageView coverView = new ImageView(context);
        coverView.setId(R.id.cover_iv);
        coverView.setScaleType(ImageView.ScaleType.FIT_XY);
        coverView.setVisibility(View.GONE);
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        View touchView = new View(context);
        touchView.setId(R.id.touch_view);
        addView(touchView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        TextView loadingTv = new TextView(context);
        loadingTv.setId(R.id.loading_tv);
        loadingTv.setTextColor(Color.WHITE);
        loadingTv.setVisibility(View.GONE);
        addView(loadingTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        TextView statusTv = new TextView(context);
        statusTv.setId(R.id.control_status_tv);
        statusTv.setTextColor(Color.WHITE);
        statusTv.setGravity(Gravity.CENTER);
        statusTv.setText("+");
        addView(statusTv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        TextView scaleTv = new TextView(context);
        scaleTv.setId(R.id.scale_tv);
        scaleTv.setTextColor(Color.WHITE);
        scaleTv.setVisibility(View.GONE);
        addView(scaleTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP));

        ImageView recordIv = new ImageView(context);
        recordIv.setId(R.id.record_iv);
        recordIv.setImageResource(android.R.drawable.presence_video_busy);
        recordIv.setVisibility(View.GONE);
        addView(recordIv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP));
    }

    public int getScreenIndex() {
        return screenIndex;
    }

    public void setScreenIndex(int screenIndex) {
        this.screenIndex = screenIndex;
    }
}
