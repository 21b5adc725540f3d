/*
 * Binds the four SurfaceView fields of a PtzFishEyeView from an inflated view tree and later
 * clears them. The constructor looks up each surface by resource id and requires it to exist and
 * be a SurfaceView. unbind nulls those fields.
 */
package com.hikvision.hikconnect.liveview.ui;

import android.view.SurfaceView;
import android.view.View;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;

import unnamed.ViewFinder;

public class PtzFishEyeView_ViewBinding implements Unbinder {
  private PtzFishEyeView target;

  public PtzFishEyeView_ViewBinding(PtzFishEyeView target, View source) {
    this.target = target;

    target.mSurfaceView1 = ViewFinder.findRequiredViewAsType(source, R.id.surface_1, "field 'mSurfaceView1'", SurfaceView.class);
    target.mSurfaceView2 = ViewFinder.findRequiredViewAsType(source, R.id.surface_2, "field 'mSurfaceView2'", SurfaceView.class);
    target.mSurfaceView3 = ViewFinder.findRequiredViewAsType(source, R.id.surface_3, "field 'mSurfaceView3'", SurfaceView.class);
    target.mSurfaceView4 = ViewFinder.findRequiredViewAsType(source, R.id.surface_4, "field 'mSurfaceView4'", SurfaceView.class);
  }

  @Override
  public void unbind() {
    PtzFishEyeView target = this.target;
    // unbind nulls target on its first call, so any second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSurfaceView1 = null;
    target.mSurfaceView2 = null;
    target.mSurfaceView3 = null;
    target.mSurfaceView4 = null;
  }
}
