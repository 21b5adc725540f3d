package com.hikvision.hikconnect.widget.realplay;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 直播操作栏的容器
 */
public class RealPlayOperationLayout extends LinearLayout {

    public RealPlayOperationLayout(Context context) {
        super(context);
    }

    public RealPlayOperationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
