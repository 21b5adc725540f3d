/*
 * Binds the title bar of HcAlarmOutputActivity. The constructor finds the required view
 * alarm_title_ly in source and stores it in mTitleBar. unbind clears it once and throws if called
 * again.
 */
package com.hikvision.hikconnect.liveview.ui;

import android.view.View;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;
import com.videogo.widget.TitleBar;

import unnamed.ViewFinder;

public class HcAlarmOutputActivity_ViewBinding implements Unbinder {
  private HcAlarmOutputActivity target;

  public HcAlarmOutputActivity_ViewBinding(HcAlarmOutputActivity target, View source) {
    this.target = target;

    target.mTitleBar = ViewFinder.findRequiredViewAsType(source, R.id.alarm_title_ly, "field 'mTitleBar'", TitleBar.class);
  }

  @Override
  public void unbind() {
    HcAlarmOutputActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
  }
}
