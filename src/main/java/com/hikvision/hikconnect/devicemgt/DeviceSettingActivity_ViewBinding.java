/*
 * Binds views from a DeviceSettingActivity layout to the activity's fields and wires click
 * handlers under ButterKnife's Unbinder contract. The constructor looks up each view by id through
 * ViewFinder. Five of the views also get a DebouncingOnClickListener that forwards to
 * target.onClick. Those five are kept in private fields so unbind can detach them. unbind can
 * succeed only once: it nulls the target reference first, then clears every bound field and
 * removes the listeners.
 */
package com.hikvision.hikconnect.devicemgt;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;
import com.videogo.widget.GroupLayout;

import unnamed.ViewFinder;

public class DeviceSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null means the bindings were already cleared.
   */
  private DeviceSettingActivity target;

  /**
   * This field and the four below hold the views that received a click listener, so unbind can
   * remove it; each is null after unbind.
   */
  private View configDdnsClickView;

  private View remoteConfigurationView;

  private View soundCollectRetryView;

  private View openDoorView;

  private View pwdView;

  public DeviceSettingActivity_ViewBinding(final DeviceSettingActivity target, View source) {
    this.target = target;

    // Reused for each row that needs both a field and a click listener.
    View view;
    // Plain fields are looked up and cast in one call. Rows with click handlers instead use
    // findRequiredView and then castView, so the raw View can also be kept and given a listener.
    target.mConnectCameraLayout = ViewFinder.findRequiredViewAsType(source, R.id.connect_camera_layout, "field 'mConnectCameraLayout'", LinearLayout.class);
    target.mChanelUpdateInfoLoading = ViewFinder.findRequiredViewAsType(source, R.id.chanel_update_info_loading, "field 'mChanelUpdateInfoLoading'", ProgressBar.class);
    target.mConfigDdnsLayout = ViewFinder.findRequiredViewAsType(source, R.id.config_ddns_layout, "field 'mConfigDdnsLayout'", LinearLayout.class);
    view = ViewFinder.findRequiredView(source, R.id.config_ddns_click_layout, "field 'mConfigDdnsClickLayout' and method 'onClick'");
    target.mConfigDdnsClickLayout = ViewFinder.castView(view, R.id.config_ddns_click_layout, "field 'mConfigDdnsClickLayout'", LinearLayout.class);
    configDdnsClickView = view;
    // doClick passes the clicked view to the activity's onClick, which must tell the rows apart by
    // id. ButterKnife's debouncing listener filters rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.remote_configuration_layout, "field 'mRemoteConfigurationLayout' and method 'onClick'");
    target.mRemoteConfigurationLayout = ViewFinder.castView(view, R.id.remote_configuration_layout, "field 'mRemoteConfigurationLayout'", LinearLayout.class);
    remoteConfigurationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mAdvanceLanSetting = ViewFinder.findRequiredViewAsType(source, R.id.advance_lan_setting, "field 'mAdvanceLanSetting'", GroupLayout.class);
    target.mVideoModeFailLayout = ViewFinder.findRequiredViewAsType(source, R.id.video_mode_fail_layout, "field 'mVideoModeFailLayout'", LinearLayout.class);
    target.mVideoModeSuccessLayout = ViewFinder.findRequiredViewAsType(source, R.id.video_mode_success_layout, "field 'mVideoModeSuccessLayout'", LinearLayout.class);
    // storage_notice, delete_device and sound_collect_layout are bound as plain View, so no type
    // is checked for them.
    target.mStorageNoticeView = ViewFinder.findRequiredView(source, R.id.storage_notice, "field 'mStorageNoticeView'");
    target.mStorageLayout = ViewFinder.findRequiredViewAsType(source, R.id.storage_layout, "field 'mStorageLayout'", LinearLayout.class);
    target.mMicroLayout = ViewFinder.findRequiredViewAsType(source, R.id.micro_layout, "field 'mMicroLayout'", LinearLayout.class);
    target.mLoudspeakLayout = ViewFinder.findRequiredViewAsType(source, R.id.loudspeak_layout, "field 'mLoudspeakLayout'", LinearLayout.class);
    target.mVoicePromoteLoading = ViewFinder.findRequiredViewAsType(source, R.id.voice_promote_loading, "field 'mVoicePromoteLoading'", ProgressBar.class);
    target.mVoicePromoteTv = ViewFinder.findRequiredViewAsType(source, R.id.voice_promote_tv, "field 'mVoicePromoteTv'", TextView.class);
    target.mVoicePromoteLayout = ViewFinder.findRequiredViewAsType(source, R.id.voice_promote_layout, "field 'mVoicePromoteLayout'", GroupLayout.class);
    target.mNotSupportVoiceTv = ViewFinder.findRequiredViewAsType(source, R.id.not_support_voice_tv, "field 'mNotSupportVoiceTv'", TextView.class);
    target.mDeleteDevice = ViewFinder.findRequiredView(source, R.id.delete_device, "field 'mDeleteDevice'");
    target.mEnctyptHintTv = ViewFinder.findRequiredViewAsType(source, R.id.enctypt_hint_tv, "field 'mEnctyptHintTv'", TextView.class);
    target.mSoundCollectLayout = ViewFinder.findRequiredView(source, R.id.sound_collect_layout, "field 'mSoundCollectLayout'");
    target.mSoundCollectBtn = ViewFinder.findRequiredViewAsType(source, R.id.sound_collect_btn, "field 'mSoundCollectBtn'", Button.class);
    target.mSoundCollectProgressbar = ViewFinder.findRequiredViewAsType(source, R.id.sound_collect_progressbar, "field 'mSoundCollectProgressbar'", ProgressBar.class);
    view = ViewFinder.findRequiredView(source, R.id.sound_collect_retry, "field 'mSoundCollectRetry' and method 'onClick'");
    target.mSoundCollectRetry = ViewFinder.castView(view, R.id.sound_collect_retry, "field 'mSoundCollectRetry'", TextView.class);
    soundCollectRetryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mVideoModeLoading = ViewFinder.findRequiredViewAsType(source, R.id.video_mode_loading, "field 'mVideoModeLoading'", ProgressBar.class);
    target.mVideoModeTv = ViewFinder.findRequiredViewAsType(source, R.id.video_mode_tv, "field 'mVideoModeTv'", TextView.class);
    target.mVideoModeLayout = ViewFinder.findRequiredViewAsType(source, R.id.video_mode_layout, "field 'mVideoModeLayout'", GroupLayout.class);
    view = ViewFinder.findRequiredView(source, R.id.open_door_layout, "field 'mOpenDoorLayout' and method 'onClick'");
    // mOpenDoorLayout and mPwdLayout are plain View fields, so the found view is assigned without
    // castView.
    target.mOpenDoorLayout = view;
    openDoorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mOpenDoorInfo = ViewFinder.findRequiredViewAsType(source, R.id.open_door_info, "field 'mOpenDoorInfo'", TextView.class);
    // The id is spelled modefy_pwd_layout in the resources, while the field is mPwdLayout.
    view = ViewFinder.findRequiredView(source, R.id.modefy_pwd_layout, "field 'mPwdLayout' and method 'onClick'");
    target.mPwdLayout = view;
    pwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    final DeviceSettingActivity target = this.target;
    // A second unbind throws instead of silently doing nothing, because the first call nulled
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to every view the constructor bound. A new binding needs a
    // matching line here and in the constructor, or the field keeps its view after unbind.
    target.mConnectCameraLayout = null;
    target.mChanelUpdateInfoLoading = null;
    target.mConfigDdnsLayout = null;
    target.mConfigDdnsClickLayout = null;
    target.mRemoteConfigurationLayout = null;
    target.mAdvanceLanSetting = null;
    target.mVideoModeFailLayout = null;
    target.mVideoModeSuccessLayout = null;
    target.mStorageNoticeView = null;
    target.mStorageLayout = null;
    target.mMicroLayout = null;
    target.mLoudspeakLayout = null;
    target.mVoicePromoteLoading = null;
    target.mVoicePromoteTv = null;
    target.mVoicePromoteLayout = null;
    target.mNotSupportVoiceTv = null;
    target.mDeleteDevice = null;
    target.mEnctyptHintTv = null;
    target.mSoundCollectLayout = null;
    target.mSoundCollectBtn = null;
    target.mSoundCollectProgressbar = null;
    target.mSoundCollectRetry = null;
    target.mVideoModeLoading = null;
    target.mVideoModeTv = null;
    target.mVideoModeLayout = null;
    target.mOpenDoorLayout = null;
    target.mOpenDoorInfo = null;
    target.mPwdLayout = null;

    // The anonymous listeners capture target, so removing them from the views ends that reference;
    // each listener-holding field is then nulled.
    configDdnsClickView.setOnClickListener(null);
    configDdnsClickView = null;
    remoteConfigurationView.setOnClickListener(null);
    remoteConfigurationView = null;
    soundCollectRetryView.setOnClickListener(null);
    soundCollectRetryView = null;
    openDoorView.setOnClickListener(null);
    openDoorView = null;
    pwdView.setOnClickListener(null);
    pwdView = null;
  }
}
