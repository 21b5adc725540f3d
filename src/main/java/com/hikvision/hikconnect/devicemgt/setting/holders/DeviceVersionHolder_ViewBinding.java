/*
 * Binds the version row's five child views from the inflated source view into the holder's fields,
 * and clears them again on unbind. Each lookup passes the expected id, a string naming the field
 * it fills and, for typed fields, the view class.
 */
package com.hikvision.hikconnect.devicemgt.setting.holders;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;

import unnamed.ViewFinder;

public class DeviceVersionHolder_ViewBinding implements Unbinder {
  private DeviceVersionHolder target;

  public DeviceVersionHolder_ViewBinding(DeviceVersionHolder target, View source) {
    this.target = target;

    target.mVersionView = ViewFinder.findRequiredViewAsType(source, R.id.version, "field 'mVersionView'", TextView.class);
    target.mVersionNewestView = ViewFinder.findRequiredView(source, R.id.version_newest, "field 'mVersionNewestView'");
    target.mVersionNoticeView = ViewFinder.findRequiredView(source, R.id.version_notice, "field 'mVersionNoticeView'");
    target.mVersionArrowView = ViewFinder.findRequiredView(source, R.id.version_arrow, "field 'mVersionArrowView'");
    target.mChanelUpdateInfoLoading = ViewFinder.findRequiredViewAsType(source, R.id.chanel_update_info_loading, "field 'mChanelUpdateInfoLoading'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    DeviceVersionHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a second unbind call hits the check above and throws
    // IllegalStateException instead of running twice.
    this.target = null;

    target.mVersionView = null;
    target.mVersionNewestView = null;
    target.mVersionNoticeView = null;
    target.mVersionArrowView = null;
    target.mChanelUpdateInfoLoading = null;
  }
}
