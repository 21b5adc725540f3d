package com.hikvision.hikconnect.liveview.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.util.Arrays;
import java.util.List;

import com.hikvision.hikconnect.R;

/**
 * Fisheye PTZ view: four surfaces, one for each corrected picture, laid over the live window.
 */
public class PtzFishEyeView extends FrameLayout {

    SurfaceView mSurfaceView1;
    SurfaceView mSurfaceView2;
    SurfaceView mSurfaceView3;
    SurfaceView mSurfaceView4;

    public PtzFishEyeView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.ptz_fisheye_view, this, true);
        new PtzFishEyeView_ViewBinding(this, this);
    }

    /** The four surfaces, in the order of their pictures. */
    public List<SurfaceView> getSurfaceList() {
        return Arrays.asList(mSurfaceView1, mSurfaceView2, mSurfaceView3, mSurfaceView4);
    }
}
