/*
 * Shows and edits the settings of one device, found by the serial in the launching intent.
 * onCreate builds six row holders, and the first onResume that has a device adds the rest; later
 * resumes refresh every holder instead. A holder click reaches dispatchAction, which reads the
 * cached deviceInfo fields, usually flips a 0/1 flag, and hands the request to
 * DeviceSettingPresenter. The ContractView callbacks take the results, write the new value back
 * into deviceInfo and set a state code on the affected holder. Picker screens report through
 * onActivityResult, and finish hands deviceInfo back to the caller.
 */
package com.hikvision.hikconnect.devicemgt.setting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import be.quanovik.accesscontrol.utils.TimeZoneData;
import com.hikvision.hikconnect.devicemgt.setting.holders.AlarmDurationHolder;
import com.hikvision.hikconnect.devicemgt.setting.holders.DefencePlanHolder;
import com.hikvision.hikconnect.devicemgt.setting.holders.DefendHolder;
import com.hikvision.hikconnect.devicemgt.setting.holders.DeviceInfoHolder;
import com.hikvision.hikconnect.devicemgt.setting.holders.DevicePortInfoHolder;
import com.hikvision.hikconnect.devicemgt.setting.holders.DeviceTimeHolder;
import com.hikvision.hikconnect.devicemgt.setting.holders.DeviceVersionHolder;
import com.hikvision.hikconnect.devicemgt.setting.holders.EncryptHolder;
import com.hikvision.hikconnect.devicemgt.setting.holders.FuncKeyEnableHolder;
import com.hikvision.hikconnect.devicemgt.setting.holders.InfraredHolder;
import com.hikvision.hikconnect.devicemgt.setting.holders.LanguageHolder;
import com.hikvision.hikconnect.devicemgt.setting.holders.OnlineTimeHolder;
import com.hikvision.hikconnect.devicemgt.setting.holders.OpenDoorHolder;
import com.hikvision.hikconnect.devicemgt.setting.holders.SoundCollectHolder;
import com.hikvision.hikconnect.devicemgt.setting.holders.StorageHolder;
import com.hikvision.hikconnect.devicemgt.setting.holders.VideoModelHolder;
import com.hikvision.hikconnect.devicemgt.setting.holders.VoicePromptHolder;
import com.hikvision.hikconnect.devicemgt.setting.holders.VoiceSpeakHolder;
import com.hikvision.hikconnect.devicemgt.setting.holders.WifiConfigHolder;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.hikvision.hikconnect.widget.timepiker.TimePaternData;
import com.videogo.app.BaseActivity;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceExtStatus;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.pre.model.device.ChanelUpdateInfo;
import com.videogo.restful.bean.resp.DeviceSwitchStatus;
import com.videogo.util.LogUtil;
import com.videogo.util.PyronixUtils;
import com.videogo.widget.GroupLayout;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.CameraInfoManager;
import unnamed.CasClientManager;
import unnamed.CloudFileClient;
import unnamed.DeviceContract;
import unnamed.DeviceDetailHost;
import unnamed.DeviceManager;
import unnamed.DeleteDeviceHolder;
import unnamed.EntranceGuardHolder;
import unnamed.DeviceSettingEvent;
import unnamed.LocalInfo;
import unnamed.MultiChannelHolder;
import unnamed.RequestCode;
import unnamed.DeviceHolder;
import unnamed.TimeZoneManager;
import unnamed.W2sWirelessConfigHolder;
import org.greenrobot.eventbus.Subscribe;

/**
 * Settings page for one device. Each row is a DeviceHolder bound to a layout. Holders call
 * dispatchAction, the presenter answers through the ContractView callbacks, and those callbacks
 * update deviceInfo and the matching holder.
 */
public class DeviceSettingNewActiviy extends BaseActivity implements DeviceContract.ContractView, DeviceDetailHost {
   //entrance guard
    @BindView(R.id.pwdLayout)
    View mPwdLayout;

    /**
     * Given to OpenDoorHolder on the first resume that has a device.
     */
    @BindView(R.id.open_door_layout)
    View mOpenDoorLayout;

    //device  upgrade layout
    @BindView(R.id.versionLayout)
    ViewGroup mVersionLayout;
    //open or close device infrared
    @BindView(R.id.infraredLayout)
    ViewGroup mInfraredLayout;

    // title bar
    @BindView(R.id.Title_Bar)
    TitleBar mTitleBar;
    // right image
    private ImageView titleBarRightImage;

    // device information
    private DeviceInfoEx deviceInfo;

    /**
     * Read only in onCreate, where it decides whether cameraInfo is loaded.
     */
    private DeviceModel deviceModel;

    //current online mode tip info
    @BindView(R.id.onlineParentLayout)
    ViewGroup mOnlineParentLayout;

    // device information, name,  etc
    @BindView(R.id.device_info_layout)
    ViewGroup mDeviceInfoLayout;
    // device extern band info show
    @BindView(R.id.connectCameraLayout)
    LinearLayout mConnectCameraLayout;
    // device time
    @BindView(R.id.timeZoneMainLly)
    View mTimeZoneMainLly;
    // device fortify layout
    @BindView(R.id.defence_layout)
    ViewGroup mDefenceLayout;
    // arm plan info
    @BindView(R.id.defence_plan_parent_layout)
    ViewGroup mDefencePlanParentLayout;
    //device language
    @BindView(R.id.device_language_lly)
    View mDeviceLanguageLly;
    // del device
    @BindView(R.id.deleteDevice)
    View mDeleteDevice;
    // call prompt
    @BindView(R.id.voicePromoteLayout)
    GroupLayout mVoicePromoteLayout;
    // sound collect
    @BindView(R.id.sound_collect_layout)
    View mSoundCollectLayout;
    //voice speak
    @BindView(R.id.voiceSpeakContainer)
    GroupLayout mVoiceSpeakContainer;
    // encrypt
    @BindView(R.id.encryptParentLayout)
    ViewGroup mEncryptParentLayout;
    /**
     * Shared by VideoModelHolder and the 1004 branch of onActivityResult, which writes a picked
     * mode straight into that holder.
     */
    @BindView(R.id.videoModeLayout)
    GroupLayout mVideoModeLayout;

    /**
     * Row container handed to AlarmDurationHolder.
     */
    @BindView(R.id.alarmingTimeContineGroup)
    GroupLayout mAlarmingTimeContineGroup;
    /**
     * Handed to W2sWirelessConfigHolder in onCreate, so this row gets a holder even before a
     * device is confirmed.
     */
    @BindView(R.id.advance_lan_setting)
    GroupLayout mAdvanceLanSetting;

    /**
     * Visibility is reset on every resume from deviceInfo.isOnline(), so an offline device shows
     * the prompt each time the page comes back.
     */
    @BindView(R.id.offline_prompt_view)
    TextView mOfflinePromptView;
    // chanel update info
    @BindView(R.id.chanel_update_info_loading)
    ProgressBar mChanelUpdateInfoLoading;
    /**
     * Row container for WifiConfigHolder.
     */
    @BindView(R.id.wifiLayout)
    LinearLayout mWifiLayout;
    /**
     * Row container for DevicePortInfoHolder.
     */
    @BindView(R.id.configDdnsLayout)
    LinearLayout mConfigDdnsLayout;
    /**
     * Row container for StorageHolder.
     */
    @BindView(R.id.storageLayout)
    LinearLayout mStorageLayout;
    /**
     * Row container for FuncKeyEnableHolder.
     */
    @BindView(R.id.fun_key_enabled_layout)
    LinearLayout mFunKeyEnableLayout;
    // holders of the setting items
    private ArrayList<DeviceHolder> holders = new ArrayList<>();

    /**
     * Set after the second batch of holders is added, so later resumes refresh instead of adding
     * the same holders again.
     */
    private boolean holdersInitialized = false;

    /**
     * Loaded from the device's timeZoneCode in onCreate and replaced by onTimeZoneUpdated; it is
     * the value handed to the presenter for time zone and pattern changes.
     */
    private TimeZoneData timeZone; // device timezone info
    /**
     * Stays null until a 1002 activity result sets it; showLoading reads its pattern number.
     */
    private TimePaternData timePattern; // unit timepiker

    /**
     * Loaded only for camera models. Sound collection falls back to channel 1 without it, but the
     * alarm toggle reads its channel directly.
     */
    private CameraInfoEx cameraInfo;

    private CloudFileClient channelManager;
    private CasClientManager deviceManager;
    private LocalInfo serviceManager;

    /**
     * Created in onCreate with this activity as its view. Every device request from dispatchAction
     * and onActivityResult goes through it.
     */
    private DeviceSettingPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be inflated before ButterKnife.bind, or the @BindView fields stay unset.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_setting_page);
        ButterKnife.bind(this);
        // The presenter also goes to the base class through setPresenter.
        presenter = new DeviceSettingPresenter(this);
        setPresenter(presenter);

        // Needed for onEventMainThread to receive DeviceSettingEvent; onDestroy unregisters it
        // again.
        EventBus.getDefault().register(this);
        // device service
        DeviceManager deviceService = DeviceManager.getInstance();
        channelManager = CloudFileClient.getInstance();
        deviceManager = CasClientManager.getInstance();
        serviceManager = LocalInfo.getInstance();
        // get the device information
        deviceInfo = deviceService.getDeviceBySerial(getIntent().
                getStringExtra("com.videogo.EXTRA_DEVICE_ID"));
        // When no device matches the serial, a toast is shown and finish is called, but onCreate
        // keeps going: the title bar and the six holders below are still built. onResume then
        // skips all its work because deviceInfo stays null.
        if (deviceInfo == null) {
            showToast(R.string.device_have_not_added);
            finish();
        } else {
            deviceModel = deviceInfo.getDeviceModel();
            // Only camera models get a cameraInfo, looked up by device id.
            if (deviceModel.isCamera()) {
                cameraInfo = CameraInfoManager.getInstance().getCameraInfo(deviceInfo.getDeviceId());
            }
            // Resolves the device's stored time zone code into the TimeZoneData that the time rows
            // and the presenter use.
            timeZone = TimeZoneManager.getInstance().getTimeZone(deviceInfo.timeZoneCode);

        }

        mTitleBar.setTitle(R.string.setting);
        //back
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failure in back handling is only logged, so the click never crashes the page.
                try {
                    onBackPressed();
                } catch (Exception e) {
                    LogUtil.logError("DeviceAddSettingActivity", e.getMessage());
                }
            }
        });
        titleBarRightImage = mTitleBar.getRightImage();

        // The title bar's right image is not used on this page.
        titleBarRightImage.setVisibility(View.GONE);

        // The first batch is created here, before any check of deviceInfo. Only later resumes
        // refresh these six holders.
        holders.add(new DefencePlanHolder(this, mDefencePlanParentLayout));
        holders.add(new VoicePromptHolder(this, mVoicePromoteLayout));
        holders.add(new VideoModelHolder(this, mVideoModeLayout));
        holders.add(new W2sWirelessConfigHolder(this, mAdvanceLanSetting));
        holders.add(new DeviceVersionHolder(this, mVersionLayout));
        holders.add(new DeleteDeviceHolder(this, mDeleteDevice));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (deviceInfo != null) {

            // The first resume with a device adds the remaining holders. None of the holders is
            // refreshed on this pass.
            if (!holdersInitialized) {
                holders.add(new DeviceInfoHolder(this, mDeviceInfoLayout));
                holders.add(new MultiChannelHolder(this, mConnectCameraLayout));
                holders.add(new DeviceTimeHolder(this, mTimeZoneMainLly));
                holders.add(new LanguageHolder(this, mDeviceLanguageLly));
                holders.add(new OpenDoorHolder(this, mOpenDoorLayout));
                holders.add(new DefendHolder(this, mDefenceLayout));
                holders.add(new EntranceGuardHolder(this, mPwdLayout));
                holders.add(new SoundCollectHolder(this, mSoundCollectLayout));
                holders.add(new VoiceSpeakHolder(this, mVoiceSpeakContainer));
                holders.add(new WifiConfigHolder(this, mWifiLayout));
                holders.add(new StorageHolder(this, mStorageLayout));
                holders.add(new EncryptHolder(this, mEncryptParentLayout));
                holders.add(new OnlineTimeHolder(this,mOnlineParentLayout));
                holders.add(new InfraredHolder(this, mInfraredLayout));
                holders.add(new AlarmDurationHolder(this, mAlarmingTimeContineGroup));
                holders.add(new FuncKeyEnableHolder(this, mFunKeyEnableLayout));
                holders.add(new DevicePortInfoHolder(this, mConfigDdnsLayout));
                holdersInitialized = true;
            } else {
                // Later resumes refresh every holder, including the six from onCreate, so edits
                // made on other screens show up.
                for (DeviceHolder holder : holders) {
                    holder.refreshView(); // bind view
                }
            }
            // Toggled on every resume, whichever branch above ran.
            mOfflinePromptView.setVisibility(deviceInfo.isOnline() ? View.GONE : View.VISIBLE);
        }

    }

    @Override
    protected void onPrepareDialog(int id, Dialog dlg) {
        if (dlg != null) {
            // removeDialog drops the activity's managed copy of the dialog, so the next showDialog
            // with this id builds a new one.
            removeDialog(id);
            // center the message text
            TextView messageView = ((TextView) dlg.findViewById(android.R.id.message));
            // This expects the dialog to contain a TextView with android.R.id.message.
            messageView.setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void finish() {
        // Every finish, including the not-found path in onCreate, returns RESULT_OK with
        // deviceInfo, which may be null there and may carry fields changed by the callbacks.
        Intent intent = new Intent();
        intent.putExtra("com.videogo.EXTRA_DEVICE_INFO", deviceInfo);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    //////////////////////////////////////////////////////////////////////////
    //////////////////// methods for DeviceDetailHost //////////////////////////
    @Override
    public final BaseActivity getActivity() {
        return this;
    }

    @Override
    public final TimeZoneData getTimeZoneData() {
        // The cached time zone, kept up to date by onTimeZoneUpdated.
        return timeZone;
    }

    @Override
    public final DeviceInfoEx getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * deal with all click handle
     * @param requestCode the requested action
     * @param holder the holder that requested it
     */
    @Override
    public final void dispatchAction(RequestCode requestCode, DeviceHolder holder) {
        // Most toggle cases send the opposite of a cached flag: a current 1 sends 0, and any other
        // value sends 1. Code 6 and unknown codes do nothing.
        switch (requestCode.code) {
            case 1:
                // Sends the inverse of the cached summerTime flag, so 1 sends 0 and 0 sends 1,
                // together with the device's current time pattern number.
                presenter.setTimeZone(holder, timeZone, deviceInfo.getDeviceId(), timePattern,
                        deviceInfo.summerTime == 1 ? 0 : 1, deviceInfo.timePattern);
                break;
            case 2:
                // Fetches the switch list by serial only; this case does not pass the holder on.
                presenter.getSwitchStatus(deviceInfo.getDeviceSerial());
                break;
            case 3:
                // Acts only when the sender is the SoundCollectHolder. A state of 1 requests 0 and
                // any other state requests 1. Without cameraInfo, channel 1 is used.
                if (holder instanceof SoundCollectHolder) {
                    int status = ((SoundCollectHolder) holder).state != 1 ? 1 : 0;
                    int channel = cameraInfo != null ? cameraInfo.getChannelNo() : 1;
                    presenter.setSoundCollect(holder, deviceInfo.getDeviceSerial(), status, channel);
                }
                break;
            case 4:
                // Requests the defence plan status for the sending holder.
                presenter.getDefencePlanStatus(holder, deviceInfo.getDeviceSerial());
                break;
            case 5:
                String deviceSerial = deviceInfo.getDeviceSerial();
                // Loads channel upgrade information for the version row.
                presenter.getChannelUpdateInfo(holder, deviceSerial);
                break;
            case 7:
                // The arming state comes from deviceInfo.getDefence(). For example, 1 sends 0, and
                // 0 or 2 sends 1.
                int state = deviceInfo.getDefence() == 1 ? 0 : 1;
                presenter.setDefence(holder, deviceInfo.getDeviceSerial(), state);
                break;
            case 8:
                // Expects cameraInfo to be set, because the channel number is read from it with no
                // fallback.
                int switchVal = deviceInfo.alarmStatus == 1 ? 0 : 1;
                String serial1 = deviceInfo.getDeviceSerial();
                int channelNum = cameraInfo.getChannelNo();
                presenter.setAlarmStatus(holder, serial1, switchVal, channelNum);
                break;
            case 9:
                DeviceExtStatus status1 = deviceInfo.extStatus;
                // Devices with no extended status send no encryption request at all.
                if (status1 == null) {
                    return;
                }
                int isEncrypt = status1.encryptStatus == 1 ? 0 : 1;
                presenter.setEncrypt(holder, deviceInfo.getDeviceSerial(), isEncrypt);
                break;
            case 10:
                // Reads the current voice prompt status for the sending holder.
                presenter.getVoicePromptStatus(holder, deviceInfo.getDeviceSerial());
                break;
            case 11:
                // The toggle is computed only when a VoicePromptHolder sent the request.
                if (holder instanceof VoicePromptHolder) {
                    // Sends the opposite of the voicePromoteStatus the holder currently shows.
                    int promptStatus = ((VoicePromptHolder) holder).voicePromoteStatus == 1 ? 0 : 1;
                    presenter.setVoicePrompt(holder, deviceInfo.getDeviceSerial(), promptStatus);
                }
                break;
            case 12:
                // Reads the current video mode for the sending holder.
                presenter.getVideoMode(holder, deviceInfo.getDeviceSerial());
                break;
            case 13:
                // Deletion runs by serial with no holder; on success hideLoading finishes the
                // page.
                presenter.deleteDevice(deviceInfo.getDeviceSerial());
                break;
            default:
                break;
        }
    }



    // after time zone status is update, so need to refresh the time zone UI
    @Override
    public final void onTimeZoneUpdated(DeviceHolder item, TimeZoneData timeZone, int timeZoneSetting) {
        // The new time zone is stored even when deviceInfo is null. The device code and summer
        // setting are written only when a device is present.
        this.timeZone = timeZone;

        if (deviceInfo != null) {
            deviceInfo.timeZoneCode = timeZone.getTzCode();
            deviceInfo.summerTime = timeZoneSetting;
        }

        // refresh time view
        if (item != null) {
            // A given holder is refreshed directly. With no holder, the DeviceTimeHolder is looked
            // up in holders and refreshed.
            item.refreshView();
        } else {
            if (holders != null) {
                DeviceTimeHolder holder =
                        DeviceSettingPresenter.findHolder(DeviceTimeHolder.class, holders);
                if (holder != null) {
                    holder.refreshView();
                }
            }
        }
    }

    @Override
    public final void onDeleteProgress(int hours) {
        // Formats the integer argument into the settings_failure text.
        showToastWithCount(R.string.settings_failure, hours);
    }

    @Override
    public final void showLoading() {
        // refresh time pattern
        deviceInfo.timePattern = timePattern.getPatternInt();
        DeviceTimeHolder holder =
                DeviceSettingPresenter.findHolder(DeviceTimeHolder.class, holders);
        if (holder != null) {
            holder.refreshView();
        }
    }

    @Override
    public final void showMessage(String language) {
        // Stores the string as the device language, then redraws the language row if one exists.
        if (deviceInfo != null) {
            deviceInfo.language = language;
        }
        LanguageHolder holder = DeviceSettingPresenter.findHolder(LanguageHolder.class, holders);
        if (holder != null) {
            holder.refreshView();
        }
    }

    @Override
    public final void showSwitchStatuses(List<DeviceSwitchStatus> switchStatusList) {
        SoundCollectHolder holder = DeviceSettingPresenter.findHolder(SoundCollectHolder.class, holders);
        if (holder != null) {
            // State 2 plus the fetched list lets the sound collect row draw its switches from the
            // server data.
            holder.state = 2;
            holder.switchStatusList = switchStatusList;
            holder.updateButtonState();
        }
    }

    @Override
    public final void showErrorCode(int errorCode) {
        SoundCollectHolder holder = DeviceSettingPresenter.findHolder(SoundCollectHolder.class, holders);
        if (holder != null) {
            // Errors put the sound collect row into state 3 first. Then 99997 goes to login,
            // 106002 opens signature verification, and every other code shows the network failure
            // toast.
            holder.state = 3;
            holder.updateButtonState();
        }
        switch (errorCode) {
            case 99997:
                ActivityUtils.redirectToLogin(this);
                break;
            case 106002:
                ActivityUtils.openVerifySignature(this, null);
                break;
            case 99991:
            default:
                showToast(R.string.load_fail_networkexception);
                break;
        }
    }

    @Override
    public final void onDeviceUpdated(DeviceHolder item, int status) {
        // Only a SoundCollectHolder gets the new status, but the toast is shown for any item. A
        // status of 1 gives the success text, and any other value gives the closed text.
        if (item != null && item instanceof SoundCollectHolder) {
            SoundCollectHolder holder = (SoundCollectHolder) item;
            holder.soundCollectStatus = status;
            holder.refreshView();
        }
        showToast(
                status == 1 ? R.string.alarm_setted_success : R.string.alarm_setted_close_success);
    }

    @Override
    public final void showChannelState(int errorCode, int switchVal) {
        // Shares its code-to-message mapping with showChannelError. 99997 and 106002 redirect,
        // 99991 picks the network text by switchVal, and any other code picks the exception text.
        switch (errorCode) {
            case 99997:
                ActivityUtils.redirectToLogin(this);
                break;
            case 106002:
                ActivityUtils.openVerifySignature(this, null);
                break;
            case 99991:
                if (switchVal == 1) {
                    showToast(R.string.enable_fause_network);
                } else {
                    showToast(R.string.disable_fause_network);

                }
                break;
            default:
                if (switchVal == 1) {
                    showToast(R.string.enable_fause_exception);
                } else {
                    showToast(R.string.disable_fause_exception);
                }
        }
    }

    @Override
    public final void onDeviceRemoved(DeviceHolder item, int status) {
        if (deviceInfo != null) {
            // The plan status is cached even when the item is not a DefencePlanHolder. That holder
            // moves to state 3 so it redraws its progress area.
            deviceInfo.defencePlanStatus = status;
        }
        if (item != null && item instanceof DefencePlanHolder) {
            DefencePlanHolder holder = (DefencePlanHolder) item;
            holder.planState = 3;
            holder.updateProgressState();
        }
    }

    @Override
    public final void onSwitchChanged(DeviceHolder item, int errorCode) {
        if (item != null && item instanceof DefencePlanHolder) {
            DefencePlanHolder holder = (DefencePlanHolder) item;
            // A failed plan request puts the row in state 4 before the error code is mapped to a
            // redirect or a toast.
            holder.planState = 4;
            holder.updateProgressState();
        }

        switch (errorCode) {
            case 99997:
                ActivityUtils.redirectToLogin(this);
                break;
            case 106002:
                ActivityUtils.openVerifySignature(this, null);
                break;
            case 99991:
            default:
                showToast(R.string.load_fail_networkexception);
        }
    }

    @Override
    public final void onChannelListUpdated(DeviceHolder item, List<ChanelUpdateInfo> infoList,
                                           boolean hasChannelInfo) {
        if (item != null && item instanceof DeviceVersionHolder) {
            DeviceVersionHolder holder = (DeviceVersionHolder) item;
            // Stores the upgrade list and whether any channel info was present, then lets the
            // version row redraw from them.
            holder.channelUpdateInfoList = infoList;
            holder.hasChannelInfo = hasChannelInfo;
            holder.updateVersionState();
        }
    }

    @Override
    public final void onDeviceSelected(DeviceHolder item) {
        if (item != null && item instanceof DeviceVersionHolder) {
            DeviceVersionHolder holder = (DeviceVersionHolder) item;
            // Redraws the version row from data it already holds.
            holder.updateVersionState();
        }
    }

    @Override
    public final void onDeviceStatusChanged(DeviceHolder item, int status) {
        if (deviceInfo != null) {
            // Caches the new arming state from the presenter so the refreshed row and any later
            // toggle read it.
            deviceInfo.setDefence(status);
        }
        if (item != null) {
            item.refreshView();
        }
    }

    @Override
    public final void onSaveProgress(int errorCode, int switchVal) {
        // 102003 also marks the cached device as status 0 before showing the not-online toast.
        // Other unlisted codes show the code in the message; for example, code 5 with switchVal 1
        // formats 5 into enable_fause_exception.
        switch (errorCode) {
            case 106002:
                ActivityUtils.openVerifySignature(this, null);
                break;
            case 99997:
                ActivityUtils.redirectToLogin(this);
                break;
            case 99991:
                if (switchVal == 1) {
                    showToast(R.string.enable_fause_network);
                } else {
                    showToast(R.string.disable_fause_network);
                }
                break;
            case 102003:
                deviceInfo.setStatus(0);
                showToast(R.string.cameradetail_open_fail_not_online);
                break;
            default:
                if (switchVal == 1) {
                    showToastWithCount(R.string.enable_fause_exception, errorCode);
                } else {
                    showToastWithCount(R.string.disable_fause_exception, errorCode);
                }
                break;
        }
    }

    @Override
    public final void onStatusChanged(DeviceHolder item, int status) {
        if (deviceInfo != null && item != null) {
            // alarmStatus changes only when both deviceInfo and item are present, so the next
            // alarm toggle in dispatchAction flips the new value. The toast is shown either way.
            deviceInfo.alarmStatus = status;
            item.refreshView();
        }

        showToast(status == 1 ? R.string.alarm_setted_success :
                R.string.alarm_setted_close_success);
    }

    @Override
    public final void showChannelError(int errorCode, int switchVal) {
        // Same mapping as showChannelState; neither one shows the error code in its message.
        switch (errorCode) {
            case 99997:
                ActivityUtils.redirectToLogin(this);
                break;
            case 106002:
                ActivityUtils.openVerifySignature(this, null);
                break;
            case 99991:
                if (switchVal == 1) {
                    showToast(R.string.enable_fause_network);
                } else {
                    showToast(R.string.disable_fause_network);
                }
                break;
            default:
                if (switchVal == 1) {
                    showToast(R.string.enable_fause_exception);
                } else {
                    showToast(R.string.disable_fause_exception);
                }
                break;
        }
    }

    @Override
    public final void onItemUpdated(DeviceHolder item, int status) {
        // The cached encryption status changes only when the device has an extended status, which
        // dispatchAction also requires before sending case 9.
        if (deviceInfo != null && deviceInfo.extStatus != null && item != null) {
            deviceInfo.extStatus.encryptStatus = status;
            item.refreshView();
        }
    }

    @Override
    public final void showChannelSwitch(int errorCode) {
        // Only error 1205 gives feedback here; every other code is ignored.
        if (errorCode == 1205) {
            showToast(R.string.system_in_defending);
        }
    }

    @Override
    public final void onChannelUpdated(DeviceHolder item, int support, int status) {
        if (item != null && item instanceof VoicePromptHolder) {
            VoicePromptHolder holder = (VoicePromptHolder) item;
            // On success the row gets the support level, the current status and state 3. The other
            // voice callbacks set states 4, 6 and 7.
            holder.supportLevel = support;
            holder.voicePromoteStatus = status;
            holder.state = 3;
            holder.updateVoiceViewState();
        }
    }

    @Override
    public final void onDeviceDeleted(DeviceHolder item) {
        if (item != null && item instanceof VoicePromptHolder) {
            VoicePromptHolder holder = (VoicePromptHolder) item;
            // State 4 marks a failed status read, with no message shown.
            holder.state = 4;
            holder.updateVoiceViewState();
        }
    }

    @Override
    public final void onItemRemoved(DeviceHolder item, int status) {
        if (item != null && item instanceof VoicePromptHolder) {
            VoicePromptHolder holder = (VoicePromptHolder) item;
            // A failed set restores the reported status into the row before showing the generic
            // failure message.
            holder.voicePromoteStatus = status;
            holder.state = 6;
            holder.updateVoiceViewState();
        }
        showToastMessage(getResources().getString(R.string.operational_fail));
    }

    @Override
    public final void onDeviceSelectedForEdit(DeviceHolder item) {
        if (item != null && item instanceof VoicePromptHolder) {
            VoicePromptHolder holder = (VoicePromptHolder) item;
            // State 7 is set without touching the cached status.
            holder.state = 7;
            holder.updateVoiceViewState();
        }
    }

    @Override
    public final void onItemChecked(DeviceHolder item, int status) {
        if (item != null && item instanceof VideoModelHolder) {
            VideoModelHolder holder = (VideoModelHolder) item;
            // Success stores the mode and moves the video row to state 3, the same state the 1004
            // activity result uses.
            holder.videoMode = status;
            holder.state = 3;
            holder.updateViewByState();
        }
    }

    @Override
    public final void onDeviceRefresh(DeviceHolder item) {
        if (item != null && item instanceof VideoModelHolder) {
            VideoModelHolder holder = (VideoModelHolder) item;
            // State 4 marks a failed video mode read.
            holder.state = 4;
            holder.updateViewByState();
        }
    }

    /**
     * The delete succeeded. The productCode comparison expects a non-null productCode. Because
     * finish runs last, the caller still gets the deleted device's info in the result.
     */
    @Override
    public final void hideLoading() {
        // 如果是碧透安设备, 需要断开连接
        if(deviceInfo.productCode.equals("pyronix")){
            PyronixUtils.disconnect(deviceInfo.getDeviceId());
        }

        showToast(R.string.detail_del_device_success);
        // 删除设备成功，发出消息，刷新设备列表
        EventBus.getDefault().post(new RefreshChannelListViewEvent(deviceInfo.getDeviceKey()));
        finish();
    }

    @Override
    public final void onSwitchError(int errorCode) {
        // 99991 gets the network text, and any other unlisted code is formatted into the delete
        // failure text.
        switch (errorCode) {
            case 99997:
                ActivityUtils.redirectToLogin(this);
                break;
            case 106002:
                ActivityUtils.openVerifySignature(this, null);
                break;
            case 99991:
                showToast(R.string.alarm_message_del_fail_network_exception);
                break;
            default:
                showToastWithCount(R.string.alarm_message_del_fail_txt, errorCode);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch needs non-null data, and resultCode is never checked. For 1001, the summer
        // flag sent is 1 when the picked zone has summer time enabled and 0 otherwise, and no
        // holder is passed. A 1004 result with no mode extra sets mode 1.
        if (data != null && requestCode == 1001) {
            TimeZoneData timeZone = (TimeZoneData) data.getSerializableExtra("timeZone");
            presenter.setTimeZone(null, timeZone, deviceInfo.getDeviceId(), timePattern,
                    (timeZone.isEnableSum()) ? 1 : 0, deviceInfo.timePattern);
        } else if (data != null && requestCode == 1002) {
            // The pattern is stored before the presenter call, so showLoading can later copy its
            // number into deviceInfo.
            timePattern = (TimePaternData) data.getSerializableExtra("pattern_data");
            presenter.setTimePattern(deviceInfo, timeZone, timePattern);
        } else if (data != null && requestCode == 1003) {
            presenter.setLanguage(deviceInfo.getDeviceSerial(), data.getStringExtra("language"));
        } else if (data != null && requestCode == 1004) {
            VideoModelHolder holder = DeviceSettingPresenter.findHolder(VideoModelHolder.class, holders);
            if (holder != null) {
                holder.videoMode = data.getIntExtra("com.videogo.VIDEO_MODE", 1);
                holder.state = 3;
                holder.updateViewByState();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceSettingEvent event) {
        // Runs on the main thread and only updates the cached secondary status when the device has
        // an extended status. No view is refreshed here.
        if (deviceInfo != null && deviceInfo.extStatus != null) {
            deviceInfo.extStatus.secondaryStatus = event.status;
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus to match onCreate, then lets each non-null holder release its
        // own resources.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (holders != null) {
            for (DeviceHolder holder : holders) {
                if (holder != null) {
                    holder.onDestroy();
                }
            }
        }
    }


}
