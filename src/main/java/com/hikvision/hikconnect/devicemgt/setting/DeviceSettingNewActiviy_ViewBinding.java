/*
 * Fills the view fields of DeviceSettingNewActiviy from an inflated layout and clears them again
 * in unbind. Some fields take a plain View; others take the view as ViewGroup, LinearLayout,
 * GroupLayout, TitleBar, TextView or ProgressBar. No listener is set, so unbind has only fields to
 * null, and a binding may be unbound once.
 */
package com.hikvision.hikconnect.devicemgt.setting;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;
import com.videogo.widget.GroupLayout;
import com.videogo.widget.TitleBar;

import unnamed.ViewFinder;

public class DeviceSettingNewActiviy_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared at the start of unbind; a null value marks a binding that
   * is already unbound.
   */
  private DeviceSettingNewActiviy target;

  /**
   * Each lookup finds the id inside source; the quoted text names the field the view goes to.
   */
  public DeviceSettingNewActiviy_ViewBinding(DeviceSettingNewActiviy target, View source) {
    this.target = target;

    // mPwdLayout, mOpenDoorLayout, mTimeZoneMainLly, mDeviceLanguageLly, mDeleteDevice and
    // mSoundCollectLayout are stored as plain View, with no type given to the lookup.
    target.mPwdLayout = ViewFinder.findRequiredView(source, R.id.pwdLayout, "field 'mPwdLayout'");
    target.mOpenDoorLayout = ViewFinder.findRequiredView(source, R.id.open_door_layout, "field 'mOpenDoorLayout'");
    // Typed lookups take the class of the declared field, so the activity gets each view already
    // as that type.
    target.mVersionLayout = ViewFinder.findRequiredViewAsType(source, R.id.versionLayout, "field 'mVersionLayout'", ViewGroup.class);
    target.mInfraredLayout = ViewFinder.findRequiredViewAsType(source, R.id.infraredLayout, "field 'mInfraredLayout'", ViewGroup.class);
    target.mTitleBar = ViewFinder.findRequiredViewAsType(source, R.id.Title_Bar, "field 'mTitleBar'", TitleBar.class);
    target.mOnlineParentLayout = ViewFinder.findRequiredViewAsType(source, R.id.onlineParentLayout, "field 'mOnlineParentLayout'", ViewGroup.class);
    target.mDeviceInfoLayout = ViewFinder.findRequiredViewAsType(source, R.id.device_info_layout, "field 'mDeviceInfoLayout'", ViewGroup.class);
    target.mConnectCameraLayout = ViewFinder.findRequiredViewAsType(source, R.id.connectCameraLayout, "field 'mConnectCameraLayout'", LinearLayout.class);
    target.mTimeZoneMainLly = ViewFinder.findRequiredView(source, R.id.timeZoneMainLly, "field 'mTimeZoneMainLly'");
    target.mDefenceLayout = ViewFinder.findRequiredViewAsType(source, R.id.defence_layout, "field 'mDefenceLayout'", ViewGroup.class);
    target.mDefencePlanParentLayout = ViewFinder.findRequiredViewAsType(source, R.id.defence_plan_parent_layout, "field 'mDefencePlanParentLayout'", ViewGroup.class);
    target.mDeviceLanguageLly = ViewFinder.findRequiredView(source, R.id.device_language_lly, "field 'mDeviceLanguageLly'");
    target.mDeleteDevice = ViewFinder.findRequiredView(source, R.id.deleteDevice, "field 'mDeleteDevice'");
    // mVoicePromoteLayout, mVoiceSpeakContainer, mVideoModeLayout, mAlarmingTimeContineGroup and
    // mAdvanceLanSetting are the five fields looked up as GroupLayout.
    target.mVoicePromoteLayout = ViewFinder.findRequiredViewAsType(source, R.id.voicePromoteLayout, "field 'mVoicePromoteLayout'", GroupLayout.class);
    target.mSoundCollectLayout = ViewFinder.findRequiredView(source, R.id.sound_collect_layout, "field 'mSoundCollectLayout'");
    target.mVoiceSpeakContainer = ViewFinder.findRequiredViewAsType(source, R.id.voiceSpeakContainer, "field 'mVoiceSpeakContainer'", GroupLayout.class);
    target.mEncryptParentLayout = ViewFinder.findRequiredViewAsType(source, R.id.encryptParentLayout, "field 'mEncryptParentLayout'", ViewGroup.class);
    target.mVideoModeLayout = ViewFinder.findRequiredViewAsType(source, R.id.videoModeLayout, "field 'mVideoModeLayout'", GroupLayout.class);
    target.mAlarmingTimeContineGroup = ViewFinder.findRequiredViewAsType(source, R.id.alarmingTimeContineGroup, "field 'mAlarmingTimeContineGroup'", GroupLayout.class);
    target.mAdvanceLanSetting = ViewFinder.findRequiredViewAsType(source, R.id.advance_lan_setting, "field 'mAdvanceLanSetting'", GroupLayout.class);
    // mOfflinePromptView and mChanelUpdateInfoLoading are the only text view and progress bar
    // bound here.
    target.mOfflinePromptView = ViewFinder.findRequiredViewAsType(source, R.id.offline_prompt_view, "field 'mOfflinePromptView'", TextView.class);
    target.mChanelUpdateInfoLoading = ViewFinder.findRequiredViewAsType(source, R.id.chanel_update_info_loading, "field 'mChanelUpdateInfoLoading'", ProgressBar.class);
    // The Wi-Fi, DDNS, storage and function-key rows are bound as LinearLayout, like
    // mConnectCameraLayout above.
    target.mWifiLayout = ViewFinder.findRequiredViewAsType(source, R.id.wifiLayout, "field 'mWifiLayout'", LinearLayout.class);
    target.mConfigDdnsLayout = ViewFinder.findRequiredViewAsType(source, R.id.configDdnsLayout, "field 'mConfigDdnsLayout'", LinearLayout.class);
    target.mStorageLayout = ViewFinder.findRequiredViewAsType(source, R.id.storageLayout, "field 'mStorageLayout'", LinearLayout.class);
    target.mFunKeyEnableLayout = ViewFinder.findRequiredViewAsType(source, R.id.fun_key_enabled_layout, "field 'mFunKeyEnableLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DeviceSettingNewActiviy target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the check above catches any later call.
    this.target = null;

    // Each of the 26 fields set in the constructor is nulled here, in the same order. A field
    // added there must be added here too, or the activity keeps that view after unbind.
    target.mPwdLayout = null;
    target.mOpenDoorLayout = null;
    target.mVersionLayout = null;
    target.mInfraredLayout = null;
    target.mTitleBar = null;
    target.mOnlineParentLayout = null;
    target.mDeviceInfoLayout = null;
    target.mConnectCameraLayout = null;
    target.mTimeZoneMainLly = null;
    target.mDefenceLayout = null;
    target.mDefencePlanParentLayout = null;
    target.mDeviceLanguageLly = null;
    target.mDeleteDevice = null;
    target.mVoicePromoteLayout = null;
    target.mSoundCollectLayout = null;
    target.mVoiceSpeakContainer = null;
    target.mEncryptParentLayout = null;
    target.mVideoModeLayout = null;
    target.mAlarmingTimeContineGroup = null;
    target.mAdvanceLanSetting = null;
    target.mOfflinePromptView = null;
    target.mChanelUpdateInfoLoading = null;
    target.mWifiLayout = null;
    target.mConfigDdnsLayout = null;
    target.mStorageLayout = null;
    target.mFunKeyEnableLayout = null;
  }
}
