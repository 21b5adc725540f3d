/*
 * Fills SetActivity's view fields from the source tree by id, each checked against the type its
 * field expects, and sets them all back to null in unbind. No listeners are attached here, so
 * unbinding only clears fields.
 */
package com.hikvision.hikconnect.localmgt.set;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;

import unnamed.ViewFinder;

public class SetActivity_ViewBinding implements Unbinder {
  private SetActivity target;

  public SetActivity_ViewBinding(SetActivity target, View source) {
    this.target = target;

    // The class argument gives the field's type. The quoted text names the field the view is meant
    // for.
    target.mHardDecodeImageView = ViewFinder.findRequiredViewAsType(source, R.id.hard_decode_switch_imageview, "field 'mHardDecodeImageView'", ImageButton.class);
    target.mHardDecodeLayout = ViewFinder.findRequiredViewAsType(source, R.id.hard_decode_setting_layout, "field 'mHardDecodeLayout'", LinearLayout.class);
    target.mHikSettingLayout = ViewFinder.findRequiredViewAsType(source, R.id.hik_setting_layout, "field 'mHikSettingLayout'", LinearLayout.class);
    target.mGenerateQrcodeLayout = ViewFinder.findRequiredViewAsType(source, R.id.generate_qrcode_layout, "field 'mGenerateQrcodeLayout'", LinearLayout.class);
    target.mUpdateDownloadLayout = ViewFinder.findRequiredViewAsType(source, R.id.update_download_layout, "field 'mUpdateDownloadLayout'", LinearLayout.class);
    target.mUpdateDownloadBtn = ViewFinder.findRequiredViewAsType(source, R.id.update_download_btn, "field 'mUpdateDownloadBtn'", ImageButton.class);
    target.mDataStatisticsLayout = ViewFinder.findRequiredViewAsType(source, R.id.data_statistics_layout, "field 'mDataStatisticsLayout'", LinearLayout.class);
    target.mWiFiQRGenerateLayout = ViewFinder.findRequiredViewAsType(source, R.id.wifi_qr_generate_layout, "field 'mWiFiQRGenerateLayout'", LinearLayout.class);
    target.mFlowTvNotice = ViewFinder.findRequiredViewAsType(source, R.id.flow_tv_notice, "field 'mFlowTvNotice'", TextView.class);
    // Looked up without a class, so this field receives a plain View.
    target.mMessagePushFollowNew = ViewFinder.findRequiredView(source, R.id.message_push_new, "field 'mMessagePushFollowNew'");
    target.mLoginCountryLayouty = ViewFinder.findRequiredViewAsType(source, R.id.login_country_layout, "field 'mLoginCountryLayouty'", LinearLayout.class);
    target.mLoginCountryTv = ViewFinder.findRequiredViewAsType(source, R.id.login_country_tv, "field 'mLoginCountryTv'", TextView.class);
    target.mHomeDialogTv = ViewFinder.findRequiredViewAsType(source, R.id.home_dialog_tv, "field 'mHomeDialogTv'", TextView.class);
    target.mHomeDialogModeLayout = ViewFinder.findRequiredViewAsType(source, R.id.home_dialog_layout, "field 'mHomeDialogModeLayout'", LinearLayout.class);
    target.mZeroChannelBtn = ViewFinder.findRequiredViewAsType(source, R.id.zero_channel_btn, "field 'mZeroChannelBtn'", ImageButton.class);
    // Every field set above must be nulled in unbind. A field added here needs a matching line
    // there.
    target.mMessagePushFollowLayout = ViewFinder.findRequiredViewAsType(source, R.id.message_push_follow_layout, "field 'mMessagePushFollowLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SetActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The local copy keeps the activity reachable for the nulling below after the binding has let
    // it go.
    this.target = null;

    // After unbind these fields read null, so activity code that runs later must not assume the
    // views are still set.
    target.mHardDecodeImageView = null;
    target.mHardDecodeLayout = null;
    target.mHikSettingLayout = null;
    target.mGenerateQrcodeLayout = null;
    target.mUpdateDownloadLayout = null;
    target.mUpdateDownloadBtn = null;
    target.mDataStatisticsLayout = null;
    target.mWiFiQRGenerateLayout = null;
    target.mFlowTvNotice = null;
    target.mMessagePushFollowNew = null;
    target.mLoginCountryLayouty = null;
    target.mLoginCountryTv = null;
    target.mHomeDialogTv = null;
    target.mHomeDialogModeLayout = null;
    target.mZeroChannelBtn = null;
    target.mMessagePushFollowLayout = null;
  }
}
