/*
 * Binds the online-time layout, the offline-notify layout, its button and the tip text into the
 * holder by id and type, and nulls all four on unbind. Each lookup passes a string naming the
 * field it fills.
 */
package com.hikvision.hikconnect.devicemgt.setting.holders;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;

import unnamed.ViewFinder;

public class OnlineTimeHolder_ViewBinding implements Unbinder {
  private OnlineTimeHolder target;

  public OnlineTimeHolder_ViewBinding(OnlineTimeHolder target, View source) {
    this.target = target;

    target.mOnlineTimeLayout = ViewFinder.findRequiredViewAsType(source, R.id.online_time_layout, "field 'mOnlineTimeLayout'", LinearLayout.class);
    target.mOfflineNotifyLayout = ViewFinder.findRequiredViewAsType(source, R.id.offline_notify_layout, "field 'mOfflineNotifyLayout'", LinearLayout.class);
    target.mOfflineNotifyButton = ViewFinder.findRequiredViewAsType(source, R.id.offline_notify_button, "field 'mOfflineNotifyButton'", Button.class);
    target.mOnlineTimeTipView = ViewFinder.findRequiredViewAsType(source, R.id.online_time_tip, "field 'mOnlineTimeTipView'", TextView.class);
  }

  @Override
  public void unbind() {
    OnlineTimeHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind throw IllegalStateException instead of clearing
    // the fields again.
    this.target = null;

    target.mOnlineTimeLayout = null;
    target.mOfflineNotifyLayout = null;
    target.mOfflineNotifyButton = null;
    target.mOnlineTimeTipView = null;
  }
}
