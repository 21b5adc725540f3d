/*
 * Shows and edits the settings of one device, found by the serial passed in the launching intent
 * under com.videogo.EXTRA_DEVICE_ID. onCreate binds the views and builds clickListener, which
 * sends most rows to other screens. It also starts the first network loads: defence-plan switches,
 * alarm-host voice state, W2S video mode and W2S channel upgrade info. onResume redraws every row
 * from the shared deviceInfo object through refreshDeviceInfo. Most edits run as a small
 * HikAsyncTask or async repository call whose completion writes the new value back into deviceInfo
 * and the matching view, so later redraws keep it. finish always hands deviceInfo back to the
 * caller as the result.
 */
package com.hikvision.hikconnect.devicemgt;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ezviz.ezdatasource.AsyncListener;
import com.ezviz.ezdatasource.From;
import com.ezviz.ezvizlog.EzvizLog;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.device.w2s.others.VideoModeActivity;
import com.hikvision.hikconnect.devicelist.ChooseLanguageActivity;
import com.hikvision.hikconnect.devicelist.ChooseTimeActivity;
import com.hikvision.hikconnect.devicelist.ChooseTimeZoneActivity;
import com.hikvision.hikconnect.devicelist.DevicePortInfoActivity;
import com.hikvision.hikconnect.devicelist.HikDeviceConfigActivity;
import be.quanovik.accesscontrol.utils.TimeZoneData;
import com.hikvision.hikconnect.open.common.OpenService;
import com.hikvision.hikconnect.pre.alarmhost.activity.AlarmTimeSettingActivity;
import com.hikvision.hikconnect.pre.entraceguard.EntracePwdOperateActivity;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.hikvision.hikconnect.widget.DskTimeDialog;
import com.hikvision.hikconnect.widget.timepiker.TimeFormatPicker;
import com.hikvision.hikconnect.widget.timepiker.TimePaternData;
import com.videogo.accountmgt.UserInfo;
import com.videogo.camera.CameraInfoEx;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceExtStatus;
import com.videogo.device.DeviceInfo;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.device.DeviceWifiInfo;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.exception.BaseException;
import com.videogo.main.RootActivity;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IAlarmHostBiz;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetVoiceStateResp;
import com.videogo.pre.model.device.ChanelUpdateInfo;
import com.videogo.restful.bean.req.NotifySwitch;
import com.videogo.restful.bean.resp.DeviceSwitchStatus;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;
import com.videogo.util.PyronixUtils;
import com.videogo.util.Utils;
import com.videogo.widget.GroupLayout;
import com.videogo.widget.TitleBar;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.DeviceSettingEvent;
import unnamed.AlarmHostRepository;
import unnamed.AppConfig;
import unnamed.AppUserActionEvent;
import unnamed.CallModeUtil;
import unnamed.CameraInfoManager;
import unnamed.CasClientManager;
import unnamed.CloudFileClient;
import unnamed.DeviceManager;
import unnamed.HiddnsInfoManager;
import unnamed.LoadingDialog;
import unnamed.LocalInfo;
import unnamed.TimeZoneDataManager;
import unnamed.UserInfoManager;
import unnamed.W2sDeviceRepository;
import org.greenrobot.eventbus.Subscribe;
import androidx.appcompat.app.AlertDialog;
import rx.Observable;

/**
 * Clicks arrive on two paths. The activity's own onClick handles the time, language, DDNS,
 * alarm-host, door-station and delete rows. The clickListener field handles rows that open device
 * sub-screens or retry a load. Changes made by child screens come back through onActivityResult or
 * the DeviceSettingEvent subscription.
 */
public class DeviceSettingActivity extends RootActivity implements View.OnClickListener {

    private TitleBar titleBar;
    private ImageView titleBarBackButton;
    private ViewGroup deviceInfoLayout;
    private ImageView deviceImage;
    private TextView deviceNameText;
    private TextView deviceTypeSnText;
    private View deviceInfoArrow;
    private ViewGroup defenceLayout;
    private TextView defenceText;
    private TextView defenceStateText;
    /**
     * Fields annotated with BindView are filled by ButterKnife.bind in onCreate. The plain view
     * fields are looked up by findViewById right after that call. Both sets are ready before any
     * task or listener touches them.
     */
    @BindView(R.id.chanel_update_info_loading)
    ProgressBar mChanelUpdateInfoLoading;
    @BindView(R.id.storage_notice)
    View mStorageNoticeView;
    @BindView(R.id.delete_device)
    View mDeleteDevice;
    private ViewGroup defencePlanParentLayout;
    private ViewGroup defencePlanSetLayout;
    private TextView defencePlanStateText;
    private ProgressBar defencePlanProgress;
    private TextView defencePlanRetryText;
    View defencePlanArrow;
    ImageView defencePlanNewImage;
    private ViewGroup wifiLayout;
    private TextView wifiStateText;
    private ViewGroup versionLayout;
    private TextView versionText;
    private View versionNewest;
    private View versionNotice;
    private View versionArrow;
    private ViewGroup encryptParentLayout;
    private ImageButton encryptButton;
    private ViewGroup modifyPasswordLayout;
    private ViewGroup onlineParentLayout;
    private ViewGroup onlineTimeLayout;
    private ViewGroup offlineNotifyLayout;
    private Button offlineNotifyButton;
    private ViewGroup infraredLayout;
    private Button infraredButton;
    private TextView infraredTip;
    private TextView offlinePrompt;
    private ImageView wifiSignalImage;

    /**
     * Shared device record read by every redraw and written by the toggle tasks, so a successful
     * request survives the next refreshDeviceInfo. It is null when the intent serial is unknown;
     * then onCreate finishes and refreshDeviceInfo and loadDefencePlan return early.
     */
    DeviceInfoEx deviceInfo;
    private DeviceModel deviceModel;
    /**
     * Loaded only for camera models. When it is null, the infrared and sound-collect toggle tasks
     * send channel 1 instead of a camera channel number.
     */
    private CameraInfoEx cameraInfo;
    /* offline and online */
    private TextView onlineTimeTip;
    /**
     * Built in onCreate only when deviceInfo was found. Rows wired to it before it exists would
     * receive null, which leaves them without a click handler.
     */
    private View.OnClickListener clickListener;

    private View timeZoneMainLayout;
    private View daylightSavingLayout;
    private TextView timeZoneText;
    private View daylightSavingButton;
    private TextView timePatternText;
    private View languageLayout;
    private TextView languageText;
    LocalInfo localInfo;
    private CasClientManager casClientManager;
    private CloudFileClient cloudFileClient;

    /* timezone data*/
    private TimeZoneData timeZoneData;
    /**
     * Stays null until the user picks a pattern in ChooseTimeActivity. The time-zone and pattern
     * requests send its pattern int when set, and otherwise fall back to deviceInfo.timeFormat.
     */
    private TimePaternData timePatternData;

    /**
     * These request codes keep apart the results that onActivityResult receives from the
     * time-zone, time-pattern and language pickers. CHOOSE_VIDEO_MODE does the same for
     * VideoModeActivity.
     */
    private final static int REQUEST_TIME_ZONE = 1001;
    private final static int REQUEST_TIME_PATTERN = 1002;
    private final static int REQUEST_LANAGUAGE = 1003;
    /**
     * Passed to ActivityUtils.openMicaVolumn to pick which volume page opens: 0 from the micro row
     * and 1 from the loudspeaker row.
     */
    private static final int MIC_VOLUME = 0;
    private static final int LOUDSPEAK_VOLUME = 1;
    private static final int CHOOSE_VIDEO_MODE = 1004;
    @BindView(R.id.advance_lan_setting)
    GroupLayout mAdvanceLanSetting;
    @BindView(R.id.config_ddns_layout)
    LinearLayout mConfigDdnsLayout;

    private TextView needConfigPortText;
    @BindView(R.id.remote_configuration_layout)
    LinearLayout mRemoteConfigurationLayout;

    private GroupLayout alarmingContinueTimeLayout;
    private TextView alarmingContinueTimeText;
    private LinearLayout alarmFunctionKeyLayout;

    private Button functionKeyEnableButton;
    @BindView(R.id.connect_camera_layout)
    LinearLayout mConnectCameraLayout;
    @BindView(R.id.storage_layout)
    LinearLayout mStorageLayout;
    @BindView(R.id.micro_layout)
    LinearLayout mMicroLayout;
    @BindView(R.id.loudspeak_layout)
    LinearLayout mLoudspeakLayout;
    @BindView(R.id.config_ddns_click_layout)
    LinearLayout mConfigDdnsClickLayout;
    @BindView(R.id.sound_collect_progressbar)
    ProgressBar mSoundCollectProgressbar;
    @BindView(R.id.sound_collect_btn)
    Button mSoundCollectBtn;
    @BindView(R.id.sound_collect_retry)
    TextView mSoundCollectRetry;
    @BindView(R.id.enctypt_hint_tv)
    TextView mEnctyptHintTv;
    @BindView(R.id.sound_collect_layout)
    View mSoundCollectLayout;
    @BindView(R.id.not_support_voice_tv)
    TextView mNotSupportVoiceTv;
    @BindView(R.id.modefy_pwd_layout)
    View mPwdLayout;
    @BindView(R.id.open_door_info)
    TextView mOpenDoorInfo;
    @BindView(R.id.open_door_layout)
    View mOpenDoorLayout;

    @BindView(R.id.voice_promote_layout)
    GroupLayout mVoicePromoteLayout;
    @BindView(R.id.voice_promote_loading)
    ProgressBar mVoicePromoteLoading;
    @BindView(R.id.voice_promote_tv)
    TextView mVoicePromoteTv;
    @BindView(R.id.video_mode_fail_layout)
    LinearLayout mVideoModeFailLayout;
    @BindView(R.id.video_mode_success_layout)
    LinearLayout mVideoModeSuccessLayout;
    @BindView(R.id.video_mode_loading)
    ProgressBar mVideoModeLoading;
    @BindView(R.id.video_mode_tv)
    TextView mVideoModeTv;
    @BindView(R.id.video_mode_layout)
    GroupLayout mVideoModeLayout;

    /**  报警主机声音提示 */
    IAlarmHostBiz alarmHostBiz;
    /**  声音active */
    GetVoiceStateResp voiceStateResp;
    /**
     * Set to true once any W2S channel reports isUpdate, and never set back to false in this
     * class. updateVersionInfo treats it like a pending new version.
     */
    boolean versionForced = false;
    /**
     * Mirrors the sound-collect switch: 1 means on, and any other fetch result stores 0. The
     * button click sends the opposite value. SoundCollectTask sets it from the server, and
     * SoundCollectToggleTask sets it after a successful change.
     */
    int soundCollectState = 0;
    /**
     * The W2S video mode; 1 is shown as PAL and any other value as NTSC. It defaults to 1 until
     * loadVideoMode or VideoModeActivity supplies a value, and it is passed back into
     * VideoModeActivity as the current choice.
     */
    int videoMode = 1;

    /**
     * Holds the channel upgrade list from the last successful W2S query made in onCreate.
     */
    List<ChanelUpdateInfo> chanelUpdateInfos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_setting_page);

        // ButterKnife looks views up in the inflated layout, so binding must follow
        // setContentView. Otherwise every BindView field would stay null.
        ButterKnife.bind(this);
        // Registration happens before the device lookup, so the unregister call in onDestroy
        // always has a matching register, even when the activity finishes at once.
        EventBus.getDefault().register(this);

        titleBar = (TitleBar) findViewById(R.id.title_bar);
        deviceInfoLayout = (ViewGroup) findViewById(R.id.device_info_layout);
        deviceImage = (ImageView) findViewById(R.id.device_image);
        deviceNameText = (TextView) findViewById(R.id.device_name);
        deviceTypeSnText = (TextView) findViewById(R.id.device_type_sn);
        deviceInfoArrow = findViewById(R.id.device_info_arrow);
        defenceLayout = (ViewGroup) findViewById(R.id.defence_layout);
        defenceText = (TextView)findViewById(R.id.defence);
        defenceStateText = (TextView) findViewById(R.id.defence_state);
        defencePlanParentLayout = (ViewGroup) findViewById(R.id.defence_plan_parent_layout);
        defencePlanSetLayout = (ViewGroup) findViewById(R.id.defence_plan_set_layout);
        defencePlanStateText = (TextView) findViewById(R.id.defence_plan_state);
        defencePlanProgress = (ProgressBar) findViewById(R.id.defence_plan_progress);
        defencePlanRetryText = (TextView) findViewById(R.id.defence_plan_retry);
        defencePlanArrow = findViewById(R.id.defence_plan_arrow);
        defencePlanNewImage = (ImageView) findViewById(R.id.defence_plan_new);
        wifiLayout = (ViewGroup) findViewById(R.id.wifi_layout);
        wifiStateText = (TextView) findViewById(R.id.wifi_state);
        wifiSignalImage = (ImageView) findViewById(R.id.wifi_state_singnal);
        versionLayout = (ViewGroup) findViewById(R.id.version_layout);
        versionText = (TextView) findViewById(R.id.version);
        versionNewest = findViewById(R.id.version_newest);
        versionNotice = findViewById(R.id.version_notice);
        versionArrow = findViewById(R.id.version_arrow);
        encryptParentLayout = (ViewGroup) findViewById(R.id.encrypt_parent_layout);
        encryptButton = (ImageButton) findViewById(R.id.encrypt_button);
        modifyPasswordLayout = (ViewGroup) findViewById(R.id.modify_password_layout);
        onlineParentLayout = (ViewGroup) findViewById(R.id.online_parent_layout);
        onlineTimeLayout = (ViewGroup) findViewById(R.id.online_time_layout);
        offlineNotifyLayout = (ViewGroup) findViewById(R.id.offline_notify_layout);
        offlineNotifyButton = (Button) findViewById(R.id.offline_notify_button);
        onlineTimeTip = (TextView) findViewById(R.id.online_time_tip);
        infraredLayout = (ViewGroup) findViewById(R.id.infrared_layout);
        infraredButton = (Button) findViewById(R.id.infrared_button);
        infraredTip = (TextView) findViewById(R.id.infrared_tip);
        offlinePrompt = (TextView) findViewById(R.id.offline_prompt);

        timeZoneMainLayout = findViewById(R.id.timeZoneMainLly);
        View timeZoneLayout = findViewById(R.id.timeZoneLly);
        timeZoneText = (TextView) findViewById(R.id.timeZone);
        daylightSavingLayout = findViewById(R.id.daylightSavingLly);
        daylightSavingButton = findViewById(R.id.daylightSavingBtn);
        View timePatternLayout = findViewById(R.id.deviceTimePatternLly);
        timePatternText = (TextView) findViewById(R.id.deviceTimePattern);
        languageLayout = findViewById(R.id.deviceLanguageLly);
        languageText = (TextView) findViewById(R.id.deviceLanguage);
        needConfigPortText = ((TextView) findViewById(R.id.need_config_port_tv));
        alarmingContinueTimeLayout = (GroupLayout) findViewById(R.id.alarming_continue_time_layout);
        alarmingContinueTimeText = (TextView) findViewById(R.id.alarming_continue_time_tv);
        alarmFunctionKeyLayout = (LinearLayout) findViewById(R.id.alarmm_function_key_layout);
        functionKeyEnableButton = (Button) findViewById(R.id.function_key_enable_button);

        // These rows go to the activity's onClick rather than to clickListener, because that path
        // covers the local settings such as time zone, daylight saving, pattern, language and
        // alarm-host keys.
        timeZoneLayout.setOnClickListener(this);
        daylightSavingButton.setOnClickListener(this);
        timePatternLayout.setOnClickListener(this);
        languageLayout.setOnClickListener(this);
        infraredButton.setOnClickListener(this);
        alarmingContinueTimeLayout.setOnClickListener(this);
        functionKeyEnableButton.setOnClickListener(this);
        // setOnClickListener keeps only the last listener, so this one decides what the infrared
        // button does.
        infraredButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored switch of 0 first asks for confirmation and, on OK, sends 1. Any other
                // value sends 0 at once. The result updates deviceInfo.infraredSwitch, so the next
                // tap takes the other branch.
                if (deviceInfo.infraredSwitch == 0) {
                    // 关闭
                    new AlertDialog.Builder(DeviceSettingActivity.this)
                            .setMessage(
                                    getString(R.string.infrared_light_close_notice))
                            .setPositiveButton(
                                    android.R.string.cancel,
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                        }

                                    })
                            .setNegativeButton(
                                    android.R.string.ok,
                                    new DialogInterface.OnClickListener() {

                                        // The dialog's negative slot holds the OK label and runs
                                        // the request. The positive slot is labelled cancel and
                                        // does nothing.
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            new InfraredToggleTask()
                                                    .execute(new Integer[]{1});
                                        }
                                    }).create().show();
                } else {
                    // 开启
                    new InfraredToggleTask().execute(new Integer[]{0});
                }
            }
        });
        mSoundCollectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with soundCollectState 0 the tap sends 1. After success the state
                // becomes 1, and the next tap sends 0.
                if (soundCollectState == 0) {
                    new SoundCollectToggleTask().execute(new Integer[]{1});
                } else {
                    new SoundCollectToggleTask().execute(new Integer[]{0});
                }
            }
        });

        DeviceManager deviceManager = DeviceManager.getInstance();
        cloudFileClient = CloudFileClient.getInstance();
        casClientManager = CasClientManager.getInstance();
        localInfo = LocalInfo.getInstance();
        Intent intent = getIntent();
        // The serial comes from the intent extra and is resolved through DeviceManager. An unknown
        // serial yields null, which leads to the toast-and-finish branch.
        deviceInfo = deviceManager.getDeviceBySerial(intent.getStringExtra("com.videogo.EXTRA_DEVICE_ID"));
        if (deviceInfo == null) {
            showToast(R.string.device_have_not_added);
            // finish does not return from onCreate, so the code below still runs. That is why
            // every later step checks deviceInfo for null.
            finish();
        } else {
            deviceModel = deviceInfo.getDeviceModel();
            if (deviceModel.isCamera()) {
                cameraInfo = CameraInfoManager.getInstance().getCameraInfoEx(deviceInfo.getDeviceSerial());
            }
            // Uses the device's own time-zone code. This becomes the starting zone for the picker
            // and for daylight-saving and pattern requests until TimeZoneTask replaces it.
            timeZoneData = TimeZoneDataManager.getInstance().getTimeZoneData(deviceInfo.timeZoneCode);
        }

        titleBar.setTitle(R.string.setting);
        titleBar.addBackButton();
        titleBarBackButton = titleBar.getBackButton();
        // The title bar gets a back button, which is then hidden at once, so the page shows only
        // the title.
        titleBarBackButton.setVisibility(View.GONE);
        if (deviceInfo != null) {
            clickListener = new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Dispatches on the view id. The ids not listed here fall to default and do
                    // nothing.
                    switch (v.getId()) {
                        case R.id.device_info_layout:
                            // 统计
                            HikStat.onEvent(HikAction.DD_attribute_base);
                            ActivityUtils.goModifyDeviceName(DeviceSettingActivity.this, deviceInfo.getDeviceSerial());
                            break;
                        case R.id.defence_plan_set_layout:
                            // 统计-设防计划
                            HikStat.onEvent(
                                    HikAction.DD_attribute_defencePlan);
                            // Opens the defence-plan editor and then clears the "new" badge. The
                            // badge stays cleared because hideDefencePlanNew also records it in
                            // LocalInfo.
                            ActivityUtils.openDefencePlan(DeviceSettingActivity.this, deviceInfo.getDeviceSerial(), true);
                            hideDefencePlanNew();
                            break;
                        case R.id.defence_plan_retry:
                            // Shown only after a failed switch-status load; it reruns the same
                            // request that loadDefencePlan(true) starts.
                            new SwitchStatusTask().execute(new Void[0]);
                            break;
                        case R.id.defence_layout:
                            // 统计
                            HikStat.onEvent(HikAction.DD_set_defence);
                            // The row's tag is a Boolean that refreshDeviceInfo sets in the same
                            // branch that attaches this listener. The tag marks A1, A1C, R1 and R2
                            // models for NoDiskDefenceActivity.
                            Intent openIntent = new Intent();
                            openIntent.setClass(DeviceSettingActivity.this,
                                    NoDiskDefenceActivity.class);
                            openIntent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial());
                            openIntent.putExtra(NoDiskDefenceActivity.EXTRA_IS_A1,
                                    (boolean) v.getTag());
                            startActivity(openIntent);
                            break;
                        case R.id.wifi_layout:
                            // 统计
                            HikStat.onEvent(HikAction.DD_attribute_wireless);
                            showToast(R.string.wireless_info);
                            break;
                        case R.id.version_layout:
                            // 统计
                            HikStat.onEvent(HikAction.DD_attribute_devicesVersion);
                            ActivityUtils.openDeviceUpgrade(
                                    DeviceSettingActivity.this, deviceInfo.getDeviceSerial(), deviceInfo.getDeviceId());
                            break;
                        case R.id.modify_password_layout:
                            showModifySafeModeDialog();
                            break;
                        case R.id.encrypt_button:
                            HikStat.onEvent(HikAction.DD_attribute_encry);
                            showEncryptDialog();
                            break;
                        case R.id.offline_notify_button:
                            toggleOfflineNotify();
                            break;
                        case R.id.micro_layout:
                            ActivityUtils.openMicaVolumn(DeviceSettingActivity.this,
                                    deviceInfo.getDeviceSerial(), MIC_VOLUME);
                            break;
                        case R.id.loudspeak_layout:
                            ActivityUtils.openMicaVolumn(DeviceSettingActivity.this,
                                    deviceInfo.getDeviceSerial(), LOUDSPEAK_VOLUME);
                            break;
                        case R.id.storage_layout:
                            ActivityUtils.openDeviceInfo(DeviceSettingActivity.this,
                                    deviceInfo.getDeviceSerial(), deviceInfo.getDeviceId());
                            break;
                        case R.id.connect_camera_layout:
                            ActivityUtils.openDeviceSetting(DeviceSettingActivity.this,
                                    deviceInfo.getDeviceSerial());
                            break;
                        case R.id.voice_promote_tv:
                            // voiceStateResp is set only by a successful voice-state fetch in
                            // onCreate. Until then, or after a failed fetch, tapping the text does
                            // nothing.
                            if (voiceStateResp != null) {
                                ActivityUtils.openAlarmSoundSetting(DeviceSettingActivity.this,
                                        deviceInfo.getDeviceId(), voiceStateResp.active);
                            }
                            break;
                        case R.id.video_mode_fail_layout:
                            // The failure layout only becomes clickable in loadVideoMode's error
                            // callback. Tapping it starts the same fetch again.
                            loadVideoMode();
                            break;
                        case R.id.video_mode_layout:
                            Intent videoModeIntent = new Intent();
                            videoModeIntent.setClass(DeviceSettingActivity.this,
                                    VideoModeActivity.class);
                            videoModeIntent.putExtra("com.videogo.VIDEO_MODE", videoMode);
                            videoModeIntent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceId());
                            // Started for a result, so onActivityResult can show the mode the user
                            // picked without fetching again.
                            startActivityForResult(videoModeIntent, CHOOSE_VIDEO_MODE);
                            break;
                        default:
                            break;
                    }
                }
            };
        }

        if (deviceInfo != null) {
            // The delete button goes to the activity's onClick, which asks for confirmation before
            // DeleteDeviceTask runs.
            mDeleteDevice.setOnClickListener(this);
            // Passing true starts SwitchStatusTask. That task later calls loadDefencePlan(false)
            // to redraw without starting another request.
            loadDefencePlan(true);
            // Only online SCP devices fetch the voice state. Offline ones never enable the
            // voice-prompt entry, and refreshDeviceInfo hides that layout for them.
            if ("SCP".equals(deviceInfo.deviceCategory)) {
                if (deviceInfo.isOnline()) {
                    alarmHostBiz = BizFactory.create(IAlarmHostBiz.class);
                    mVoicePromoteLoading.setVisibility(View.VISIBLE);
                    mVoicePromoteTv.setVisibility(View.GONE);
                    // The observable is composed with Utils.applySchedulers before subscribing.
                    // Both onNext and onErrored swap the spinner back to the text, but only onNext
                    // stores the response that the click handler needs.
                    Observable observable = alarmHostBiz.getVoiceState(deviceInfo.getDeviceSerial()).compose(Utils.applySchedulers());
                    observable.subscribe(new ResponseObserver<GetVoiceStateResp>() {
                        @Override
                        public void onNext(GetVoiceStateResp getVoiceStateResp) {
                            voiceStateResp = getVoiceStateResp;
                            mVoicePromoteLoading.setVisibility(View.GONE);
                            mVoicePromoteTv.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onErrored(Throwable e) {
                            mVoicePromoteLoading.setVisibility(View.GONE);
                            mVoicePromoteTv.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onCompleted() {
                        }
                    });
                }
            }

            // loadVideoMode itself checks for a W2S device that is online, and simply hides the
            // rows otherwise.
            loadVideoMode();

            if (!deviceInfo.isOnline()) {
                // For an offline device, updateVersionInfo hides the whole version row.
                updateVersionInfo();
            } else {
                if (deviceInfo.getDeviceModel() == DeviceModel.W2S) {
                    // While channel info loads, the row shows the raw firmware version with no
                    // notice, arrow or click. The remote result then decides through
                    // updateVersionInfo whether an upgrade is offered.
                    mChanelUpdateInfoLoading.setVisibility(View.VISIBLE);
                    versionText.setText(deviceInfo.getVersion());
                    versionNotice.setVisibility(View.GONE);
                    versionArrow.setVisibility(View.GONE);
                    versionNewest.setVisibility(View.GONE);
                    versionLayout.setOnClickListener(null);
                    W2sDeviceRepository.getChanelUpdateInfo(deviceInfo.getDeviceId()).asyncRemote(new AsyncListener() {

                        @Override
                        public void onResult(Object o, From from) {
                            List<ChanelUpdateInfo> chanelUpdateInfoList = (List<ChanelUpdateInfo>) o;
                            chanelUpdateInfos = chanelUpdateInfoList;
                            // Example: three channels with only the second reporting isUpdate
                            // still set versionForced. That makes updateVersionInfo show the
                            // upgrade notice and make the row clickable.
                            for (ChanelUpdateInfo chanelUpdateInfo : chanelUpdateInfoList) {
                                if (chanelUpdateInfo.isUpdate()) {
                                    versionForced = true;
                                }
                            }
                            updateVersionInfo();
                            mChanelUpdateInfoLoading.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Object o) {
                            // On error versionForced keeps its value, so the row falls back to
                            // deviceInfo.hasNewVersion alone.
                            updateVersionInfo();
                            mChanelUpdateInfoLoading.setVisibility(View.GONE);
                        }
                    });
                } else {
                    updateVersionInfo();
                }
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on first show and again after every return from a sub-screen. That way rows edited
        // elsewhere, such as the name, encryption or alarm duration, are redrawn from deviceInfo.
        refreshDeviceInfo();
        updateOnlineLayout();
    }

    /**
     * 更新设备信息UI
     */
    private void refreshDeviceInfo() {
        // Stops at once when the device lookup failed in onCreate. Everything below assumes a
        // non-null record.
        final DeviceInfo deviceInfo_ = deviceInfo;
        if (deviceInfo_ == null) {
            return;
        }

        // Alarm hosts in category SCP get a fixed icon and the voice-prompt row. Other devices use
        // the model's drawable and hide that row.
        if (deviceInfo.deviceCategory.equals("SCP")) {
            mVoicePromoteLayout.setVisibility(View.VISIBLE);
            deviceImage.setImageResource(R.drawable.ic_alarm_host);
            mVoicePromoteTv.setOnClickListener(clickListener);
        } else {
            deviceImage.setImageResource(deviceModel.getDrawable1ResId());
            mVoicePromoteLayout.setVisibility(View.GONE);
        }

        // Example: an online device with 4 channels shows the connected-camera row, while a
        // single-channel or offline device hides it.
        if (deviceInfo.isOnline() && deviceInfo.getChannelCount() > 1) {
            mConnectCameraLayout.setVisibility(View.VISIBLE);
            mConnectCameraLayout.setOnClickListener(clickListener);
        } else {
            mConnectCameraLayout.setVisibility(View.GONE);
        }
        // Builds a "model(serial)" caption, using the model's display name or, when that is empty,
        // the record's model name. Example: "C6" and "ABC123" give "C6(ABC123)".
        String deviceModelName = deviceModel.getDisplay();
        if (TextUtils.isEmpty(deviceModelName)) {
            deviceModelName = deviceInfo.getModelName();
        }
        String showText = String.format("%s(%s)",
                deviceModelName, deviceInfo.getDeviceSerial());
        deviceNameText.setText(deviceInfo.getName());
        // When the device name is exactly that caption, the second line is hidden so the same text
        // is not shown twice.
        if (showText.equals(deviceInfo.getName())) {
            deviceTypeSnText.setVisibility(View.GONE);
        } else {
            deviceTypeSnText.setText(showText);
            deviceTypeSnText.setVisibility(View.VISIBLE);
        }

        deviceInfoLayout.setOnClickListener(clickListener);
        deviceInfoArrow.setVisibility(View.VISIBLE);

        if (deviceInfo_.defencePlanSwitch == 1) {// 是否设置设防计划
            defencePlanStateText.setText(R.string.on);
        } else {
            defencePlanStateText.setText(R.string.off);
        }

        // The defence row appears only for online, non-W2S devices whose support_defence value is
        // not 0.
        if (deviceInfo.getSupportInt("support_defence") == 0 ||
                deviceInfo.isOnline() == false ||  DeviceModel.W2S == deviceInfo.getDeviceModel()) {
            defenceLayout.setVisibility(View.GONE);
        } else {
            boolean isA1Model = false;
            // These four models show a mode text instead of an on/off state. The flag is also
            // stored as the row's tag for the click handler.
            if (deviceModel == DeviceModel.A1 || deviceModel == DeviceModel.A1C
                    || deviceModel == DeviceModel.R1 || deviceModel == DeviceModel.R2) {
                isA1Model = true;
            }

            if (isA1Model) {
                defenceText.setText(R.string.detail_defend_a1);
                defenceStateText.setTextColor(getResources().getColor(R.color.common_sub_text));
                // The mode value picks the label: 8 shows defend_mode_inhome, 0x10 shows
                // defend_mode_outhome, and any other value shows defend_mode_close.
                if (deviceInfo.getDefenceMode() == 8) {
                    defenceStateText
                            .setText(R.string.defend_mode_inhome);
                } else if (deviceInfo.getDefenceMode() == 0x10) {
                    defenceStateText
                            .setText(R.string.defend_mode_outhome);
                } else {
                    defenceStateText
                            .setText(R.string.defend_mode_close);
                }
            } else {
                defenceText.setText(R.string.detail_defend_c1_c2_f1);
                // The colour comes from a state-list selector, so the setEnabled call below
                // switches the text between its on and off colours.
                defenceStateText.setTextColor(getResources().getColorStateList(R.color.on_off_text_selector));
                defenceStateText.setText(deviceInfo.isDefenceOn() ? R.string.on
                        : R.string.off);
                defenceStateText.setEnabled(deviceInfo.isDefenceOn());
            }


            defenceLayout.setVisibility(View.VISIBLE);
            defenceLayout.setTag(isA1Model);
            defenceLayout.setOnClickListener(clickListener);
        }

        // The Wi-Fi row exists only for net type 3. Any other type hides it.
        if (deviceInfo.getNetType() != 3) {
            wifiLayout.setVisibility(View.GONE);
        } else {
            wifiLayout.setVisibility(View.VISIBLE);
            wifiLayout.setOnClickListener(clickListener);
            DeviceWifiInfo info = deviceInfo.wifiInfo;
            // The signal icon and SSID show only for an online device whose Wi-Fi info reports a
            // netType of "wireless". Otherwise the icon is hidden and the text cleared.
            if (!deviceInfo.isOnline()
                    || info == null
                    || !("wireless".equals(info.netType))) {
                wifiSignalImage.setVisibility(View.GONE);
                wifiStateText.setText(null);
            } else {
                // The threshold defaults to 70 and is replaced by the wifi_threshold config value.
                // A value that does not parse as an integer keeps 70.
                int threshold = 70;
                try {
                    threshold = Integer.parseInt(CloudFileClient.getInstance().getConfigValue("wifi_threshold"));
                } catch (NumberFormatException e) {
                }

                wifiSignalImage.setVisibility(View.VISIBLE);
                // Example with threshold 70: signal 95 shows device_wifi, signal 60 shows
                // device_wifi2, and signal 80 shows device_wifi3. The first test wins, so a signal
                // of 90 or more always shows device_wifi.
                if (info.signal >= 90) {
                    wifiSignalImage
                            .setImageResource(R.drawable.device_wifi);
                } else if (info.signal < threshold) {
                    wifiSignalImage
                            .setImageResource(R.drawable.device_wifi2);
                } else {
                    wifiSignalImage
                            .setImageResource(R.drawable.device_wifi3);
                }
                wifiStateText.setText(info.ssid);
            }
        }
        // && binds tighter than ||, so the row hides either when disk, cloud and disk info are all
        // absent, or simply when the device is offline.
        if (deviceInfo.getSupportInt("support_disk") == 0 &&
                deviceInfo.getSupportInt("support_cloud") == 0 &&
                 TextUtils.isEmpty(deviceInfo.getDiskInfo())|| !deviceInfo.isOnline()) {
            mStorageLayout.setVisibility(View.GONE);
        } else {

            // 均显示异常通知

            mStorageNoticeView.setVisibility(View.GONE);
            // The notice shows when the disk status text contains 1, 2 or 3. It also shows when
            // the device supports cloud, reports cloud status 0 and the local cloud switch for
            // this serial is on.
            if (deviceInfo.getDiskStatus().contains("1") || deviceInfo.getDiskStatus().contains("2") ||
                    deviceInfo.getDiskStatus().contains("3")) {
                mStorageNoticeView.setVisibility(View.VISIBLE);
            }
            // 设备支持cloud 还要查看本地开关
            if (deviceInfo.getSupportInt("support_cloud") == 1 &&  // support cloud
                    deviceInfo.getCloudStatus() == 0 &&
                    LocalInfo.getInstance()
                            .getIsUseCloudDevice(deviceInfo.getDeviceSerial())) {// is cloud enable
                mStorageNoticeView.setVisibility(View.VISIBLE);
            }

            mStorageLayout.setVisibility(View.VISIBLE);
            mStorageLayout.setOnClickListener(clickListener);
        }

        // The micro and loudspeaker rows each need their support flag to equal exactly 1 and the
        // device to be online.
        if (deviceInfo.getSupportInt("support_mcvolumn_set") != 1 || !deviceInfo.isOnline()) {
            mMicroLayout.setVisibility(View.GONE);
        } else {
            mMicroLayout.setVisibility(View.VISIBLE);
            mMicroLayout.setOnClickListener(clickListener);
        }

        if (deviceInfo.getSupportInt("support_volumn_set") != 1 || !deviceInfo.isOnline()) {
            mLoudspeakLayout.setVisibility(View.GONE);
        } else {
            mLoudspeakLayout.setVisibility(View.VISIBLE);
            mLoudspeakLayout.setOnClickListener(clickListener);
        }

        // Encryption settings also need CallModeUtil to report calls as enabled, in addition to
        // support and online status.
        if (deviceInfo.getSupportInt("support_encrypt") == 0 ||
                !deviceInfo.isOnline() || !CallModeUtil.INSTANCE.isCallEnabled()) {
            // 不支持加密
            encryptParentLayout.setVisibility(View.GONE);
        } else {
            encryptButton
                    .setBackgroundResource(deviceInfo_.getEncryptStatus() == 1 ? R.drawable.autologin_on
                            : R.drawable.autologin_off);
            if (deviceInfo_.getEncryptStatus() == 1) {
                mEnctyptHintTv.setText("");
                mEnctyptHintTv.setVisibility(View.GONE);
            } else {
                mEnctyptHintTv.setText(R.string.encpty_hint_off);
                mEnctyptHintTv.setVisibility(View.VISIBLE);
            }

            encryptButton.setOnClickListener(clickListener);
            modifyPasswordLayout.setOnClickListener(clickListener);
            // The modify-password row shows only while encryption is on and support_modify_pwd is
            // not 0. EncryptOpenTask applies the same rule after encryption is turned on.
            if (deviceInfo_.getEncryptStatus() == 0
                    || deviceInfo_
                    .getSupportInt("support_modify_pwd") == 0) {
                modifyPasswordLayout.setVisibility(View.GONE);
            } else {
                modifyPasswordLayout.setVisibility(View.VISIBLE);
            }
            encryptParentLayout.setVisibility(View.VISIBLE);
        }

        // Both children are always hidden here, so updateOnlineLayout, which runs after each
        // redraw, hides their parent as well.
        onlineTimeLayout.setVisibility(View.GONE);
        onlineTimeTip.setVisibility(View.GONE);
        offlineNotifyLayout.setVisibility(View.GONE);

        /** 时间设置 */
        if (deviceInfo.getSupportInt("support_timezone") == 1 && deviceInfo.isOnline()) {

            // The time block shows only for online devices with support_timezone equal to 1. The
            // zone data is looked up again from the record's current code.
            timeZoneMainLayout.setVisibility(View.VISIBLE);

            TimeZoneData data = TimeZoneDataManager.getInstance().getTimeZoneData(deviceInfo.timeZoneCode);

            // This if has no braces and guards only the setText call below it. A zone code of 0
            // leaves the previous text, while the pattern and daylight rows are set either way.
            if (deviceInfo.timeZoneCode != 0)

                timeZoneText.setText(data.getTzValue());

            timePatternText.setText(TimeFormatPicker.formatPattern(deviceInfo.timeFormat));
            /** 夏令时 */
            updateDaylightSaving(data);
        } else {
            timeZoneMainLayout.setVisibility(View.GONE);
        }

        /** 语言选择 */
        if (TextUtils.isEmpty(deviceInfo.getSupportString("support_language")) || !deviceInfo.isOnline()) {
            // An empty support_language list or an offline device hides the row. Otherwise the row
            // shows the record's current language.
            languageLayout.setVisibility(View.GONE);
        } else {
            languageText.setText(deviceInfo.language);
        }

        /** 红外设置 */
        if (deviceInfo.getSupportInt("support_close_infrared_light") == 1
                && deviceInfo.isOnline() &&
                deviceInfo.getDeviceModel().isCamera()) {
            // The infrared row needs support flag 1, an online device and a camera model. Its
            // button and tip reflect infraredSwitch, with 1 meaning on.
            infraredLayout.setVisibility(View.VISIBLE);
            infraredButton
                    .setBackgroundResource(deviceInfo.infraredSwitch == 1 ? R.drawable.autologin_on
                            : R.drawable.autologin_off);
            infraredTip
                    .setText(deviceInfo.infraredSwitch == 1 ? R.string.infrared_light_tip1
                            : R.string.infrared_light_tip2);
        } else {
            infraredLayout.setVisibility(View.GONE);
        }

        if (!deviceInfo.isOnline()) {
            // This runs after the SCP branch above, so an offline alarm host also loses the
            // voice-prompt row.
            mVoicePromoteLayout.setVisibility(View.GONE);
        }

        offlinePrompt.setVisibility(deviceInfo.isOnline() ? View.GONE
                : View.VISIBLE);

        // The DDNS and remote-configuration rows show together, and only when the device is
        // online, serverType is not 2, hiddnsInfo is present and support_hiddns_config is 1.
        if (!deviceInfo.isOnline()
                || AppConfig.serverType.get() == 2
                || deviceInfo.hiddnsInfo == null || deviceInfo.getSupportInt("support_hiddns_config") != 1) {
            mConfigDdnsLayout.setVisibility(View.GONE);

            mRemoteConfigurationLayout.setVisibility(View.GONE);
        } else {
            mConfigDdnsLayout.setVisibility(View.VISIBLE);

            mRemoteConfigurationLayout.setVisibility(View.VISIBLE);
            if (deviceInfo.needConfigPort()) {
                needConfigPortText.setVisibility(View.VISIBLE);
            } else {
                needConfigPortText.setVisibility(View.GONE);
            }
        }

        // Starts a new switch-status fetch on every redraw, including each onResume and each
        // SwitchStatusTask completion, so the sound-collect button reflects the latest server
        // state.
        if (deviceInfo.getSupportInt("support_audio_onoff") == 1 && deviceInfo.isOnline()) {
            mSoundCollectLayout.setVisibility(View.VISIBLE);
            new SoundCollectTask().execute(new Void[0]);
        } else {
            mSoundCollectLayout.setVisibility(View.GONE);
        }

        // Door-station devices in category DS-K get the password and open-door rows. Example: an
        // openDoorTime of 5 is shown as "5s".
        if (deviceInfo.deviceCategory.equals("DS-K") && deviceInfo.isOnline()) {
            mPwdLayout.setVisibility(View.VISIBLE);
            mOpenDoorLayout.setVisibility(View.VISIBLE);
            if (deviceInfo.extStatus != null) {
                mOpenDoorInfo.setText(deviceInfo.extStatus.openDoorTime + "s");
            }
        } else {
            mPwdLayout.setVisibility(View.GONE);
            mOpenDoorLayout.setVisibility(View.GONE);
        }

        // This only sets visibility. The fetch that fills the video-mode row happens in
        // loadVideoMode.
        if (deviceModel == DeviceModel.W2S) {
            if (!deviceInfo.isOnline()) {
                mVideoModeLayout.setVisibility(View.GONE);
                mAdvanceLanSetting.setVisibility(View.GONE);

            } else {
                mVideoModeLayout.setVisibility(View.VISIBLE);
                mAdvanceLanSetting.setVisibility(View.VISIBLE);


            }
        } else {
            mVideoModeLayout.setVisibility(View.GONE);
            mAdvanceLanSetting.setVisibility(View.GONE);
        }

        DeviceExtStatus extStatus = deviceInfo.extStatus;

        // The duration row needs alarmDuration of 0 or more, and the function-key row needs
        // functionKeyStatus other than -1. Both hide when extStatus is null.
        alarmingContinueTimeLayout.setVisibility((extStatus != null && extStatus.alarmDuration >= 0) ? View.VISIBLE : View.GONE);
        alarmFunctionKeyLayout.setVisibility((extStatus != null && extStatus.functionKeyStatus != -1) ? View.VISIBLE : View.GONE);

        if (extStatus != null && alarmingContinueTimeLayout.getVisibility() == View.VISIBLE) {
            // Formats the duration in seconds. Example: 30 gives "30s".
            alarmingContinueTimeText.setText(String.format(Locale.getDefault(), "%ds", extStatus.alarmDuration));
        }

        if (extStatus != null && alarmFunctionKeyLayout.getVisibility() == View.VISIBLE) {
            functionKeyEnableButton.setBackgroundResource(extStatus.functionKeyStatus == 1 ? R.drawable.autologin_on
                    : R.drawable.autologin_off);
        }
    }

    /**
     * 切换夏令时的时候本地操作
     */
    private void updateDaylightSaving(TimeZoneData data) {
        // The daylight-saving row shows only when the given zone supports summer time. Its button
        // reads deviceInfo.daylightSaving, with 1 meaning on.
        if (data.isEnableSum()) {
            daylightSavingLayout.setVisibility(View.VISIBLE);

            if (deviceInfo.daylightSaving == 1) {
                daylightSavingButton
                        .setBackgroundResource(R.drawable.autologin_on);
            } else {
                daylightSavingButton
                        .setBackgroundResource(R.drawable.autologin_off);
            }
        } else {
            daylightSavingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * For an online device, a new version or a forced W2S upgrade blanks the version text and
     * shows the notice and arrow. It also attaches clickListener so the row opens the upgrade
     * screen. Otherwise the row shows the version without a click, and the newest marker appears
     * when the upgrade status is 0.
     */
    final void updateVersionInfo() {
        if (deviceInfo.isOnline()) {
            versionLayout.setVisibility(View.VISIBLE);
            mChanelUpdateInfoLoading.setVisibility(View.GONE);
            if (deviceInfo.hasNewVersion() || versionForced) {
                versionText.setText("");
                versionNewest.setVisibility(View.GONE);
                versionNotice.setVisibility(View.VISIBLE);
                versionArrow.setVisibility(View.VISIBLE);
                versionLayout.setOnClickListener(clickListener);
            } else {
                versionText.setText(deviceInfo.getVersion());
                versionNotice.setVisibility(View.GONE);
                versionArrow.setVisibility(View.GONE);
                versionLayout.setOnClickListener(null);
                if (deviceInfo.getUpgradeStatus() == 0) {
                    versionNewest.setVisibility(View.VISIBLE);
                }
            }
        } else {
            versionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Combines visibility constants with bitwise AND: VISIBLE is 0 and GONE is 8. So the parent is
     * GONE only when both children are GONE (8 & 8 = 8), and any VISIBLE child makes it 0, which
     * is VISIBLE. The lint suppression covers the computed value.
     */
    @SuppressLint("WrongConstant")
    private void updateOnlineLayout() {
        onlineParentLayout.setVisibility(onlineTimeLayout.getVisibility()
                & offlineNotifyLayout.getVisibility());
    }

    /**
     * The plan row needs support_safe_mode_plan to be non-zero and the device to be online.
     * enableRequest decides whether a fresh SwitchStatusTask runs, which lets that task redraw
     * through this method without looping.
     */
    private void loadDefencePlan(boolean enableRequest) {
        final DeviceInfoEx deviceInfo_ = deviceInfo;
        if (deviceInfo_ == null) {
            return;
        }
        if (deviceInfo_.getSupportInt("support_safe_mode_plan") == 0 ||
                deviceInfo_.isOnline() == false) {
            defencePlanParentLayout.setVisibility(View.GONE);
            return;
        }
        if (deviceInfo_.defencePlanSwitch == 1) {// 是否设置设防计划
            defencePlanStateText.setText(R.string.on);
        } else {
            defencePlanStateText.setText(R.string.off);
        }
        defencePlanRetryText.setOnClickListener(clickListener);
        defencePlanSetLayout.setOnClickListener(clickListener);
        // Resource 0 clears the image, so the "new" badge appears only while LocalInfo still flags
        // the defence plan as new.
        defencePlanNewImage.setImageResource(localInfo.defencePlanNew ? R.drawable.more_new
                : 0);
        defencePlanParentLayout.setVisibility(View.VISIBLE);

        if (enableRequest) {
            new SwitchStatusTask().execute(new Void[0]);
        }
    }

    /**
     * Clears the flag in LocalInfo first, so the badge stays gone on the next loadDefencePlan, and
     * then clears the image.
     */
    private void hideDefencePlanNew() {
        localInfo.disableDefencePlanNew();
        defencePlanNewImage.setImageResource(0);
    }

    /**
     * Encryption that is on opens dialog 1, which confirms closing. Otherwise dialog 0 opens,
     * which confirms opening. onPrepareDialog removes each managed dialog, so its message is
     * rebuilt every time.
     */
    private void showEncryptDialog() {
        if (deviceInfo.getEncryptStatus() == 1) {
            if (!isFinishing()) {
                showDialog(1);
            }
        } else {
            showDialog(0);
        }
    }

    /**
     * Turning notice off needs confirmation through dialog 4. Turning it on sends status 1
     * straight away. Each direction logs its own statistic first.
     */
    private void toggleOfflineNotify() {
        if (deviceInfo.getOfflineNotify() == 1) {
            if (!isFinishing()) {
                HikStat.onEvent(HikAction.DD_closeOfflineNotice);
                showDialog(4);
            }
        } else {
            HikStat.onEvent(HikAction.DD_openOfflineNotice);
            new OfflineNoticeTask().execute(new Integer[]{1});
        }
    }

    /**
     * Only explains and then opens DeviceEncryptPasswordActivity with the serial under "deviceID".
     * The change itself is done by that screen.
     */
    private void showModifySafeModeDialog() {
        new AlertDialog.Builder(this).setTitle(R.string.change_verification_code)
                .setMessage(R.string.modify_safemode_dialog_tip_tx)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.modify_safemode_modify_tx,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(DeviceSettingActivity.this,
                                        DeviceEncryptPasswordActivity.class);
                                intent.putExtra("deviceID", deviceInfo.getDeviceSerial());
                                startActivity(intent);
                            }
                        }).show();
    }

    /**
     * When an encrypt password is stored, neither empty nor the literal text "null", encryption is
     * turned on directly. Otherwise the user is sent to set one first.
     */
    private void openEncrypt() {
        if (!TextUtils.isEmpty(deviceInfo.getEncryptPwd())
                && !deviceInfo.getEncryptPwd().equals("null")) {
            new EncryptOpenTask().execute(new Void[0]);
            return;
        }
        Intent intent = new Intent(DeviceSettingActivity.this,
                DeviceEncryptPasswordActivity.class);
        intent.putExtra("deviceID", deviceInfo.getDeviceSerial());
        startActivity(intent);
    }

    /**
     * Hands the close to DeviceEncryptCloseActivity with the serial under "device_id". onResume
     * redraws the row from deviceInfo when the user comes back.
     */
    private void closeEncrypt() {
        Intent intent = new Intent(DeviceSettingActivity.this,
                DeviceEncryptCloseActivity.class);
        intent.putExtra("device_id", deviceInfo.getDeviceSerial());
        startActivity(intent);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog.Builder alert;
        switch (id) {
            case 0:
                // In this dialog the cancel label sits in the positive slot and does nothing. The
                // confirm label sits in the negative slot and calls openEncrypt.
                alert = new AlertDialog.Builder(DeviceSettingActivity.this)
                        .setPositiveButton(
                                R.string.cancel,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                    }
                                })
                        .setNegativeButton(
                                R.string.certain,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        openEncrypt();
                                    }
                                });
                UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
                // The message depends on the case: devices with source 2 and cloud status 1 get
                // the first text, accounts of user type 1 get the second, and everyone else gets
                // the default tip.
                if (deviceInfo.deviceSource == 2 && deviceInfo.getCloudStatus() == 1) {
                    alert.setMessage(getString(R.string.detail_safe_btn_baidu_tip));
                } else if (userInfo != null && userInfo.getUserType() == 1) {
                    alert.setMessage(getString(R.string.detail_safe_btn_company_tip));
                } else {
                    alert.setMessage(getString(R.string.detail_safe_btn_tip));
                }
                return alert.create();
            case 1:
                // Confirming calls closeEncrypt, which only opens the close screen. The encryption
                // flag is not changed here.
                alert = new AlertDialog.Builder(DeviceSettingActivity.this)
                        .setNegativeButton(
                                R.string.cancel,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                        .setPositiveButton(
                                R.string.certain,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        closeEncrypt();
                                    }
                                });
                alert.setMessage(getString(R.string.detail_safe_close_btn_tip));
                AlertDialog alertDialog = alert.create();
                return alertDialog;

            case 3:
                // Confirming logs the delete statistic and then starts DeleteDeviceTask.
                return new AlertDialog.Builder(DeviceSettingActivity.this)
                        .setMessage(getString(R.string.detail_del_device_btn_tip))
                        .setNegativeButton(R.string.cancel,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                        .setPositiveButton(R.string.certain,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        OpenService.OAuthType type = OpenService.OAuthType
                                                .getOAuthType(LocalInfo.getInstance().oauthToken);
                                        if (type != null) {
                                            switch (type) {
                                                default:
                                                    break;
                                            }
                                        }

                                        //统计
                                        HikStat.onEvent(HikAction.DD_delete);

                                        new DeleteDeviceTask().execute(new Void[0]);
                                    }
                                }).create();
            case 4:
                // Confirming sends status 0 through OfflineNoticeTask.
                return new AlertDialog.Builder(DeviceSettingActivity.this)
                        .setMessage(R.string.detail_notify_online_close_btn_tip)
                        .setPositiveButton(R.string.cancel,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {

                                    }

                                })
                        .setNegativeButton(R.string.certain,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        new OfflineNoticeTask().execute(new Integer[]{0});
                                    }
                                }).create();
        }
        return null;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        if (dialog != null) {
            removeDialog(id);
            ((TextView) dialog.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void finish() {
        // Every exit, including the early finish for an unknown device and the finish after a
        // delete, returns RESULT_OK with the current deviceInfo under
        // com.videogo.EXTRA_DEVICE_INFO.
        Intent intent = new Intent();
        intent.putExtra("com.videogo.EXTRA_DEVICE_INFO", deviceInfo);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    /**
     * Turns device encryption on through CasClientManager and, on success, updates the record and
     * the encryption row in place without a full redraw.
     */
    final class EncryptOpenTask extends HikAsyncTask {
        private Dialog progressDialog;
        private int errorCode = 0; // 错误码

        private EncryptOpenTask() {
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(DeviceSettingActivity.this);
            // The loading dialog cannot be cancelled, so the user cannot leave the request running
            // unseen.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public final Object doInBackground(Object[] objects) {
            try {
                // Sends enable value 1 with an empty string and null as the last two arguments. A
                // VideoGoNetSDKException stores its code for onPostExecute and yields FALSE.
                casClientManager.setDeviceEncrypt(deviceInfo.getDeviceSerial(),
                        1, "", null);
                return Boolean.TRUE;
            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
                return Boolean.FALSE;
            }
        }

        @Override
        public final void onPostExecute(Object obj) {
            Boolean success = (Boolean) obj;
            super.onPostExecute(success);
            progressDialog.dismiss();
            // On success the hint is cleared, the button shows on, and the password row appears
            // unless support_modify_pwd is 0.
            if (success) {
                showToast(R.string.encrypt_password_open_success);
                deviceInfo.setEncryptStatus(1);
                mEnctyptHintTv.setText("");
                mEnctyptHintTv.setVisibility(View.GONE);
                encryptButton.setBackgroundResource(R.drawable.autologin_on);
                if (deviceInfo
                        .getSupportInt("support_modify_pwd") != 0) {
                    modifyPasswordLayout.setVisibility(View.VISIBLE);
                }
            } else {
                // Error handling: 99991 gives a network toast, 99997 redirects to login, and
                // 106002 opens signature verification. Any other code shows a failure toast with
                // the code attached.
                if (errorCode == 99991) {
                    showToast(R.string.encrypt_password_open_fail_networkexception);
                } else if (errorCode == 99997) {
                    ActivityUtils.redirectToLogin(DeviceSettingActivity.this);
                } else if (errorCode == 106002){
                    ActivityUtils.openVerifySignature(DeviceSettingActivity.this, null);
                }  else {
                    showToastWithCount(R.string.encrypt_password_open_fail, errorCode);
                }
            }
        }
    }


    /**
     * Switches offline notice for the device. cmd is the wanted status, 1 for on and 0 for off,
     * passed as the first execute argument.
     */
    final class OfflineNoticeTask extends HikAsyncTask {

        private Dialog progressDialog;
        private int cmd;
        private int errorCode = 0; // 错误码

        private OfflineNoticeTask() {
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(DeviceSettingActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public final Object doInBackground(Object[] objects) {
            cmd = (Integer) objects[0];
            // With no network the request is skipped and 99991 is stored, so onPostExecute shows
            // the network toast for that direction.
            if (!ConnectionDetector.isNetworkAvailable(DeviceSettingActivity.this)) {
                errorCode = 99991;
                return Boolean.FALSE;
            }
            try {
                // Builds a NotifySwitch for this serial with request type 1 and the wanted status,
                // and sends it through CloudFileClient.
                NotifySwitch notifySwitch = new NotifySwitch();
                notifySwitch.setReqType(1);
                notifySwitch.setSerial(deviceInfo.getDeviceSerial());
                notifySwitch.setStatus(cmd);
                cloudFileClient.setNotifySwitch(notifySwitch);
                return Boolean.TRUE;
            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
                return Boolean.FALSE;
            }
        }

        @Override
        public final void onPostExecute(Object obj) {
            Boolean success = (Boolean) obj;
            super.onPostExecute(success);
            progressDialog.dismiss();
            if (success) {
                showToast(cmd == 1 ? R.string.cameradetail_open_success
                        : R.string.cameradetail_close_success);
                // The new status goes into the record, so the next toggleOfflineNotify picks the
                // opposite action.
                deviceInfo.setOfflineNotify(cmd);
                offlineNotifyButton
                        .setBackgroundResource(cmd == 1 ? R.drawable.autologin_on
                                : R.drawable.autologin_off);
            } else {
                switch (errorCode) {
                    case 99991:
                        showToast(cmd == 1 ? R.string.enable_fause_network
                                : R.string.disable_fause_network);
                        break;
                    case 99997:
                        ActivityUtils.redirectToLogin(DeviceSettingActivity.this);
                        break;
                    case 102003:
                        // For code 102003 the record is marked offline with status 0, which later
                        // redraws treat as an offline device, and the not-online toast is shown.
                        deviceInfo.setOnlineStatus(0);
                        showToast(R.string.cameradetail_open_fail_not_online);
                        break;
                    case 106002:
                        ActivityUtils.openVerifySignature(DeviceSettingActivity.this, null);
                        break;
                    default:
                        showToastWithCount((cmd == 1 ? R.string.enable_fause_exception
                                        : R.string.disable_fause_exception),
                                errorCode);
                        break;
                }
            }
        }
    }

    /**
     * Deletes the device through CasClientManager. On success it closes this screen, returning the
     * record through finish.
     */
    final class DeleteDeviceTask extends HikAsyncTask {
        private Dialog progressDialog;
        private int errorCode = 0; // 错误码

        private DeleteDeviceTask() {
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            progressDialog = new LoadingDialog(DeviceSettingActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public final Object doInBackground(Object[] objects) {
            // No network stores 99991 without sending a request. onPostExecute then shows the
            // network toast and returns before the other error cases.
            if (!ConnectionDetector.isNetworkAvailable(DeviceSettingActivity.this)) {
                errorCode = 99991;
                return Boolean.FALSE;
            }
            try {
                casClientManager.deleteDevice(deviceInfo.getDeviceSerial());
                return Boolean.TRUE;
            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
                return Boolean.FALSE;
            }
        }

        @Override
        public final void onPostExecute(Object obj) {
            Boolean success = (Boolean) obj;
            super.onPostExecute(success);
            progressDialog.dismiss();
            if (success) {
                // Devices in category pyronix also need PyronixUtils.deleteDevice once the server
                // delete has succeeded.
                if (deviceInfo.deviceCategory.equals("pyronix")) {
                    PyronixUtils.deleteDevice(deviceInfo.getDeviceSerial());
                }
                showToast(R.string.detail_del_device_success);
                RefreshChannelListViewEvent channelListViewEvent = new RefreshChannelListViewEvent(deviceInfo.getDeviceType());
                // The event carries the device type so channel-list screens can refresh before
                // this screen finishes.
                EventBus.getDefault().post(channelListViewEvent);
                finish();
            } else {
                if (errorCode == 99991) {
                    showToast(R.string.alarm_message_del_fail_network_exception);
                    return;
                }
                switch (errorCode) {
                    case 99997:
                        ActivityUtils.redirectToLogin(DeviceSettingActivity.this);
                        break;
                    case 106002:
                        ActivityUtils.openVerifySignature(DeviceSettingActivity.this, null);
                        break;
                    default:
                        showToastWithCount(R.string.alarm_message_del_fail_txt, errorCode);
                        break;
                }
            }
        }
    }

    /**
     * Loads switch states and shows only the sound-collect switch, type 22. A missing entry or a
     * failed load shows the retry text and resets soundCollectState to 0.
     */
    final class SoundCollectTask extends HikAsyncTask {
        private int errorCode = 0; // 错误码

        @Override
        public final Object doInBackground(Object[] objects) {
            return fetchSwitchStatus();
        }

        @Override
        public final void onPostExecute(Object obj) {
            List<DeviceSwitchStatus> deviceSwitchStatuses = (List<DeviceSwitchStatus>) obj;
            super.onPostExecute(deviceSwitchStatuses);
            if (deviceSwitchStatuses != null) {
                DeviceSwitchStatus soundCollectStatus = null;
                // The first entry with type 22 wins. Example: a list of types 1, 6 and 22 stops at
                // the third entry.
                for (int i = 0; i < deviceSwitchStatuses.size(); i++) {
                    DeviceSwitchStatus switchStatus = deviceSwitchStatuses.get(i);
                    if (switchStatus.getType() == 22) {
                        soundCollectStatus = deviceSwitchStatuses.get(i);
                        break;
                    }
                }
                if (soundCollectStatus != null) {
                    // show sound collect button
                    mSoundCollectBtn.setVisibility(View.VISIBLE);
                    mSoundCollectProgressbar.setVisibility(View.GONE);
                    mSoundCollectRetry.setVisibility(View.GONE);
                    /** 录音开关 */
                    if (soundCollectStatus.getStatus() == 1) {
                        soundCollectState = 1;
                        mSoundCollectBtn
                                .setBackgroundResource(R.drawable.autologin_on);
                    } else {
                        soundCollectState = 0;
                        mSoundCollectBtn
                                .setBackgroundResource(R.drawable.autologin_off);
                    }
                } else {
                    // show sound collect retry
                    soundCollectState = 0;
                    mSoundCollectRetry.setVisibility(View.VISIBLE);
                    mSoundCollectProgressbar.setVisibility(View.GONE);
                    mSoundCollectBtn.setVisibility(View.GONE);
                }
            } else {
                // A null list means the fetch threw. The stored code selects the login redirect or
                // signature check, and every other code gets the load-failed toast.
                soundCollectState = 0;
                mSoundCollectRetry.setVisibility(View.VISIBLE);
                mSoundCollectProgressbar.setVisibility(View.GONE);
                mSoundCollectBtn.setVisibility(View.GONE);
                if (errorCode == 99991) {
                    showToast(R.string.load_fail_networkexception);
                    return;
                }
                switch (errorCode) {
                    case 99997:
                        ActivityUtils.redirectToLogin(DeviceSettingActivity.this);
                        break;
                    case 106002:
                        ActivityUtils.openVerifySignature(DeviceSettingActivity.this, null);
                        break;
                    default:
                        showToast(R.string.load_fail_networkexception);
                        break;
                }
            }
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            mSoundCollectProgressbar.setVisibility(View.VISIBLE);
            mSoundCollectBtn.setVisibility(View.GONE);
            mSoundCollectRetry.setVisibility(View.GONE);
        }

        /**
         * Returns null on VideoGoNetSDKException after storing its code. The code is the only way
         * onPostExecute tells errors apart.
         */
        private List<DeviceSwitchStatus> fetchSwitchStatus() {
            try {
                List<DeviceSwitchStatus> deviceSwitchStatuses = cloudFileClient.getSwitchStatus(deviceInfo.getDeviceSerial());
                return deviceSwitchStatuses;
            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
                return null;
            }
        }
    }

    /**
     * Reloads all switch states, copies them into deviceInfo and redraws the page. It is started
     * by loadDefencePlan(true) and by the defence-plan retry text.
     */
    final class SwitchStatusTask extends HikAsyncTask {
        private int errorCode = 0; // 错误码

        SwitchStatusTask() {
        }

        @Override
        public final Object doInBackground(Object[] objects) {
            return fetchSwitchStatus();
        }

        @Override
        public final void onPostExecute(Object obj) {
            List<DeviceSwitchStatus> deviceSwitchStatuses = (List<DeviceSwitchStatus>) obj;
            super.onPostExecute(deviceSwitchStatuses);
            // The spinner hides whether or not the load succeeded.
            defencePlanProgress.setVisibility(View.GONE);
            if (deviceSwitchStatuses != null) {
                DeviceInfoEx deviceInfo_ = deviceInfo;
                if (deviceSwitchStatuses != null) {
                    for (int i = 0; i < deviceSwitchStatuses.size(); i++) {
                        DeviceSwitchStatus switchStatus = deviceSwitchStatuses.get(i);
                        // Each switch type fills one field of the record: for example 6 sets
                        // defencePlanSwitch, 10 sets infraredSwitch and 22 sets
                        // soundCollectSwitch. Unknown types are ignored.
                        switch (switchStatus.getType()) {
                            case 1:
                                deviceInfo_.onTimeSwitch = switchStatus.getStatus();
                                break;
                            case 2:
                                deviceInfo_.motionDetectSwitch = switchStatus.getStatus();
                                break;
                            case 3:
                                deviceInfo_.onlineNoticeSwitch = switchStatus.getStatus();
                                break;
                            case 6:
                                deviceInfo_.defencePlanSwitch = switchStatus.getStatus();
                                break;
                            case 7:
                                deviceInfo_.soundPromptSwitch = switchStatus.getStatus();
                                break;
                            case 8:
                                deviceInfo_.alarmMsgSwitch = switchStatus.getStatus();
                                break;
                            case 9:
                                deviceInfo_.smartSwitch = switchStatus.getStatus();
                                break;
                            case 10:
                                deviceInfo_.infraredSwitch = switchStatus.getStatus();
                                break;
                            case 11:
                                deviceInfo_.verifyKeyboardSwitch = switchStatus.getStatus();
                                break;
                            case 12:
                                deviceInfo_.doorbellPrivacySwitch = switchStatus.getStatus();
                                break;
                            case 13:
                                deviceInfo_.autoOfflineSwitch = switchStatus.getStatus();
                                break;
                            case 21:
                                deviceInfo_.audioVideoSwitch = switchStatus.getStatus();
                                break;
                            case 22:
                                deviceInfo_.soundCollectSwitch = switchStatus.getStatus();
                                break;
                            default:
                                break;
                        }
                    }
                }
                // The redraw order matters: refreshDeviceInfo redraws all rows from the updated
                // record, updateOnlineLayout fixes the parent row, and loadDefencePlan(false)
                // restores the plan row's click listener without another request.
                defencePlanStateText.setVisibility(View.VISIBLE);
                refreshDeviceInfo();
                updateOnlineLayout();
                loadDefencePlan(false);
            }
            // Any stored error code shows the retry text. On a failed load the plan state stays
            // hidden and the row unclickable, because only the success branch restores them.
            if (errorCode == 0) {
                defencePlanRetryText.setVisibility(View.GONE);
            } else {
                defencePlanRetryText.setVisibility(View.VISIBLE);
                if (errorCode == 99991) {
                    showToast(R.string.load_fail_networkexception);
                    return;
                }
                switch (errorCode) {
                    case 99997:
                        ActivityUtils.redirectToLogin(DeviceSettingActivity.this);
                        break;
                    case 106002:
                        ActivityUtils.openVerifySignature(DeviceSettingActivity.this, null);
                        break;
                    default:
                        showToast(R.string.load_fail_networkexception);
                        break;
                }
            }
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            // INVISIBLE keeps the state text's space while the spinner shows. The row loses its
            // click listener until loadDefencePlan runs after a successful load.
            defencePlanStateText.setVisibility(View.INVISIBLE);
            defencePlanProgress.setVisibility(View.VISIBLE);
            defencePlanSetLayout.setOnClickListener(null);
        }

        private List<DeviceSwitchStatus> fetchSwitchStatus() {
            try {
                List<DeviceSwitchStatus> deviceSwitchStatuses = cloudFileClient.getSwitchStatus(deviceInfo.getDeviceSerial());
                return deviceSwitchStatuses;
            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
                return null;
            }
        }
    }

    /**
     * 监控红外设置
     */
    final class InfraredToggleTask extends HikAsyncTask {
        /**
         * value is the requested infrared state, 0 for off and 1 for on. It is stored when the
         * request is sent, so onPostExecute can apply it or word the failure toast.
         */
        private int errorCode;

        private Integer value;// 0 close 1 open

        @Override
        public final Object doInBackground(Object[] objects) {
            return sendInfraredSetting((Integer[]) objects);
        }

        @Override
        public final void onPostExecute(Object obj) {
            final Boolean success = (Boolean) obj;
            super.onPostExecute(success);
            dismissLoading();
            if (success) {
                // Only a successful request changes infraredSwitch. The button image, tip text and
                // toast all follow the new value.
                deviceInfo.infraredSwitch = value;
                infraredButton.setBackgroundResource(deviceInfo.infraredSwitch == 1 ? R.drawable.autologin_on
                        : R.drawable.autologin_off);
                infraredTip.setText(deviceInfo.infraredSwitch == 1 ? R.string.infrared_light_tip1
                        : R.string.infrared_light_tip2);
                if (value == 1) {
                    showToast(R.string.alarm_setted_success);
                } else {
                    showToast(R.string.alarm_setted_close_success);
                }
            } else {
                // 99991 gives a network toast worded by direction and stops. 99997 and 106002 go
                // to login and signature verification, and other codes get a direction-specific
                // failure toast.
                if (errorCode == 99991) {
                    if (value == 1) {
                        showToast(R.string.enable_fause_network);
                    } else {
                        showToast(R.string.disable_fause_network);
                    }
                    return;
                }
                switch (errorCode) {
                    case 99997:
                        ActivityUtils.redirectToLogin(DeviceSettingActivity.this);
                        break;
                    case 106002:
                        ActivityUtils.openVerifySignature(DeviceSettingActivity.this, null);
                        break;
                    default:
                        if (value == 1) {
                            showToast(R.string.enable_fause_exception);
                        } else {
                            showToast(R.string.disable_fause_exception);
                        }
                        break;
                }
            }
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            showLoadingIndefinite();
        }

        /**
         * Sends switch type 10 with the requested value for this serial. The channel is the
         * camera's channel number, or 1 when cameraInfo was not loaded.
         */
        private Boolean sendInfraredSetting(Integer... params) {
            try {
                value = params[0];
                CasClientManager.getInstance().setDeviceSwitch(deviceInfo.getDeviceSerial(), value,
                        10, (cameraInfo != null ? cameraInfo.getChannelNo() : 1));
                return Boolean.TRUE;
            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
                return Boolean.FALSE;
            }
        }
    }


    /**
     * Same flow as InfraredToggleTask, but for switch type 22. On success it updates
     * soundCollectState and the sound-collect button.
     */
    final class SoundCollectToggleTask extends HikAsyncTask {
        private int errorCode;
        private Integer value;// 0 close 1 open

        @Override
        public final Object doInBackground(Object[] objects) {
            return sendSoundCollectSetting((Integer[]) objects);
        }

        @Override
        public final void onPostExecute(Object obj) {
            final Boolean success = (Boolean) obj;
            super.onPostExecute(success);
            dismissLoading();
            if (success) {
                // soundCollectState changes only on success, so a failed request leaves the next
                // tap sending the same value again.
                soundCollectState = value;
                mSoundCollectBtn.setBackgroundResource((soundCollectState == 1) ? R.drawable.autologin_on
                        : R.drawable.autologin_off);
                if (soundCollectState == 1) {
                    showToast(R.string.alarm_setted_success);
                } else {
                    showToast(R.string.alarm_setted_close_success);
                }
            } else {
                if (errorCode == 99991) {
                    if (value == 1) {
                        showToast(R.string.enable_fause_network);
                    } else {
                        showToast(R.string.disable_fause_network);
                    }
                    return;
                }
                switch (errorCode) {
                    case 99997:
                        ActivityUtils.redirectToLogin(DeviceSettingActivity.this);
                        break;
                    case 106002:
                        ActivityUtils.openVerifySignature(DeviceSettingActivity.this, null);
                        break;
                    default:
                        if (value == 1) {
                            showToast(R.string.enable_fause_exception);
                        } else {
                            showToast(R.string.disable_fause_exception);
                        }
                        break;
                }
            }
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            showLoadingIndefinite();
        }

        private Boolean sendSoundCollectSetting(Integer... params) {
            try {
                // The value comes from the execute argument, 1 from a tap while the state is 0 and
                // 0 otherwise.
                value = params[0];
                // 处理一下cameraInfo如果为null的情况
                CasClientManager.getInstance().setDeviceSwitch(deviceInfo.getDeviceSerial(), value,
                        22, (cameraInfo != null ? cameraInfo.getChannelNo() : 1));
                return Boolean.TRUE;
            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
                return Boolean.FALSE;
            }
        }
    }

    /**
     * Saves a new time pattern. It sends the full time-zone setting with the current zone and
     * daylight flag, plus the pattern chosen in onActivityResult.
     */
    final class PatternTask extends HikAsyncTask {

        private int errorCode;

        @Override
        public final Object doInBackground(Object[] objects) {
            return runRequest();
        }

        @Override
        public final void onPostExecute(Object obj) {
            Boolean success = (Boolean) obj;
            super.onPostExecute(success);
            dismissLoading();
            if (success) {
                // The label and deviceInfo.timeFormat change only after the server accepted the
                // pattern.
                timePatternText.setText(timePatternData.getPatternStr());
                deviceInfo.timeFormat = timePatternData.getPatternInt();
            } else {
                showToastWithCount(R.string.settings_failure, errorCode);
            }
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            showLoadingIndefinite();
        }

        private Boolean runRequest() {
            try {
                // timePatternData is set before this task starts, so the pattern int it sends is
                // the user's new choice.
                CloudFileClient.getInstance().setTimeZone(deviceInfo.getDeviceSerial(),
                        timeZoneData.getTzCode(), timeZoneData.getTzValue(),
                        deviceInfo.daylightSaving,
                        timePatternData == null ? deviceInfo.timeFormat
                                : timePatternData.getPatternInt());
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
                errorCode = e.getErrorCode();
                return Boolean.FALSE;
            }
            return Boolean.TRUE;
        }
    }

    /**
     * Saves a time zone and daylight flag captured at construction. Those fields, not the
     * activity's current state, are what gets sent and applied.
     */
    final class TimeZoneTask extends HikAsyncTask {
        private int errorCode;
        private TimeZoneData timeZone;
        private String deviceId;
        private TimePaternData timePattern;
        private int daylightSaving;

        public TimeZoneTask(TimeZoneData timeZone, String deviceId,
                            TimePaternData timePattern, int daylightSaving) {
            this.timeZone = timeZone;
            this.deviceId = deviceId;
            this.timePattern = timePattern;
            this.daylightSaving = daylightSaving;
        }

        @Override
        public final Object doInBackground(Object[] objects) {
            return runRequest();
        }

        @Override
        public final void onPostExecute(Object obj) {
            Boolean success = (Boolean) obj;
            super.onPostExecute(success);
            dismissLoading();
            if (success) {
                // On success the record takes the new zone code and daylight flag, timeZoneData
                // becomes the sent zone, and the daylight row is shown or hidden for that zone.
                deviceInfo.timeZoneCode = timeZone.getTzCode();
                deviceInfo.daylightSaving = daylightSaving;
                if (deviceInfo.daylightSaving == 1) {
                    daylightSavingButton
                            .setBackgroundResource(R.drawable.autologin_on);
                } else {
                    daylightSavingButton
                            .setBackgroundResource(R.drawable.autologin_off);
                }
                timeZoneText.setText(timeZone.getTzValue());
                timeZoneData = timeZone;
                updateDaylightSaving(timeZone);
            } else {
                showToastWithCount(R.string.settings_failure, errorCode);
            }
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            showLoadingIndefinite();
        }

        private Boolean runRequest() {
            try {
                // A null pattern sends deviceInfo.timeFormat, so a change of zone or daylight
                // keeps the existing time format.
                CloudFileClient.getInstance().setTimeZone(deviceId, timeZone.getTzCode(),
                        timeZone.getTzValue(), daylightSaving,
                        timePattern == null ? deviceInfo.timeFormat
                                : timePattern.getPatternInt());
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
                errorCode = e.getErrorCode();
                return Boolean.FALSE;
            }
            return Boolean.TRUE;
        }
    }

    /**
     * Sends the chosen language name and, on success, stores it in deviceInfo.language and the
     * label.
     */
    final class LanguageTask extends HikAsyncTask {
        private String languageName;
        private int errorCode;

        @Override
        public final Object doInBackground(Object[] objects) {
            return sendLanguage((String[]) objects);
        }

        @Override
        public final void onPostExecute(Object obj) {
            Boolean success = (Boolean) obj;
            super.onPostExecute(success);
            dismissLoading();
            if (success) {
                deviceInfo.language = languageName;
                languageText.setText(languageName);
            } else {
                showToastWithCount(R.string.settings_failure, errorCode);
            }
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            showLoadingIndefinite();
        }

        private Boolean sendLanguage(String... params) {
            // The name is kept in a field before the call, so onPostExecute can apply it after
            // success.
            languageName = params[0];
            try {
                CloudFileClient.getInstance()
                        .setLanguage(deviceInfo.getDeviceSerial(), languageName);
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
                errorCode = e.getErrorCode();
                return Boolean.FALSE;
            }
            return Boolean.TRUE;
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch runs only when the child returned data. Picking a zone also sets the
        // daylight flag from the zone: 1 when it supports summer time, else 0.
        if (data != null && requestCode == REQUEST_TIME_ZONE) {
            TimeZoneData selectedTimeZone = (TimeZoneData) data
                    .getSerializableExtra("timeZone");
            new TimeZoneTask(selectedTimeZone, deviceInfo.getDeviceSerial(),
                    timePatternData, selectedTimeZone.isEnableSum() ? 1 : 0)
                    .execute(new Integer[0]);
        } else if (data != null && requestCode == REQUEST_TIME_PATTERN) {
            // The chosen pattern is stored in timePatternData first, because PatternTask and later
            // TimeZoneTask runs read that field.
            timePatternData = (TimePaternData) data
                    .getSerializableExtra("pattern_data");
            new PatternTask().execute(new String[0]);
        } else if (data != null && requestCode == REQUEST_LANAGUAGE) {
            String language = data.getStringExtra("language");
            new LanguageTask().execute(new String[]{language});
        } else if (data != null && requestCode == CHOOSE_VIDEO_MODE) {
            // No server call here; the chosen mode is only shown. A missing extra defaults to 1,
            // which shows PAL, and any other value shows NTSC.
            videoMode = data.getIntExtra("com.videogo.VIDEO_MODE", 1);
            if (videoMode == 1) {
                mVideoModeTv.setText("PAL");
            } else {
                mVideoModeTv.setText("NTSC");
            }
        }
    }

    /**
     * 点击事件处理方法
     */
    @OnClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.timeZoneLly:
                Intent intent = new Intent(this, ChooseTimeZoneActivity.class);
                // Passes the current zone code under the key "tzcoce" so the picker can mark it.
                intent.putExtra("tzcoce", timeZoneData.getTzCode());
                startActivityForResult(intent, REQUEST_TIME_ZONE);
                break;
            case R.id.daylightSavingBtn:
                // The current zone label is stored as the view's tag before the request. Then the
                // flag is inverted: a daylightSaving of 1 sends 0, and any other value sends 1.
                timeZoneText.setTag(timeZoneText.getText().toString());
                TimeZoneTask timeZoneTask;
                timeZoneTask = new TimeZoneTask(timeZoneData, deviceInfo.getDeviceSerial(),
                        timePatternData, deviceInfo.daylightSaving == 1 ? 0 : 1);
                timeZoneTask.execute(new Integer[0]);
                break;
            case R.id.deviceTimePatternLly:
                Intent intent2 = new Intent(this, ChooseTimeActivity.class);
                // The current format value goes in as the picker's selected index.
                intent2.putExtra("current_select_index", deviceInfo.timeFormat);
                startActivityForResult(intent2, REQUEST_TIME_PATTERN);
                break;
            case R.id.deviceLanguageLly:
                // The picker receives the raw support_language string and only opens when that
                // string is not empty.
                if (!TextUtils.isEmpty(deviceInfo.getSupportString("support_language"))) {
                    Intent languageIntent = new Intent(this, ChooseLanguageActivity.class);
                    languageIntent.putExtra("language",
                            deviceInfo.getSupportString("support_language"));
                    startActivityForResult(languageIntent, REQUEST_LANAGUAGE);
                }
                break;
            case R.id.remote_configuration_layout:
                // Below API 17 the tap does nothing.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    return;
                }

                // Remote configuration needs both a domain and a port stored in HiddnsInfoManager
                // for this device id. If either is empty, the user only gets the DDNS hint.
                boolean isAppThirdPartner = !TextUtils.isEmpty(HiddnsInfoManager.getInstance().getDomain(deviceInfo.getDeviceId()))
                        && !TextUtils.isEmpty(HiddnsInfoManager.getInstance().getPort(deviceInfo.getDeviceId()));
                if (!isAppThirdPartner) {
                    showToast(R.string.not_config_ddns_hint);
                    return;
                }


                Intent intentConfig = new Intent();
                intentConfig.setClass(this, HikDeviceConfigActivity.class);
                intentConfig.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceId());

                startActivity(intentConfig);
                return;
            case R.id.config_ddns_click_layout:
                // Logs user action 140014, then opens the port info screen for this serial with
                // page mode 1.
                EzvizLog.log(new AppUserActionEvent(140014));
                Intent addressIntent = new Intent(this, DevicePortInfoActivity.class);
                addressIntent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial());
                addressIntent.putExtra("com.videogoEXTRA_PAGE_MODE", 1);
                startActivity(addressIntent);
                return;
            case R.id.alarming_continue_time_layout:
                if (deviceInfo != null && deviceInfo.extStatus != null) {
                    Intent timeIntent = new Intent(this, AlarmTimeSettingActivity.class);
                    // Opens the duration editor with type 3 and the current duration. The saved
                    // value comes back through DeviceSettingEvent and is redrawn on the next
                    // onResume.
                    timeIntent.putExtra("key_des_type", 3);
                    timeIntent.putExtra("key_origin_value", deviceInfo.extStatus.alarmDuration);
                    timeIntent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial());
                    startActivity(timeIntent);
                }
                break;
            case R.id.function_key_enable_button:
                showLoadingIndefinite();
                // Flips the key state: 1 becomes 0 and 0 becomes 1. Example: (1 + 1) % 2 = 0.
                final int newValue = (deviceInfo.extStatus.functionKeyStatus + 1) % 2;
                AlarmHostRepository.setFunctionKeyEnable(deviceInfo.getDeviceId(), newValue).asyncRemote(new AsyncListener() {
                    @Override
                    public void onError(Object o) {
                        BaseException e = (BaseException) o;
                        super.onError(e);
                        dismissLoading();
                        // Every error ends the loading indicator, and only code 1205 adds the
                        // system_in_defending toast. The stored status stays unchanged.
                        if (e.getErrorCode() == 1205) {
                            showToast(R.string.system_in_defending);
                        }
                    }

                    @Override
                    public void onResult(Object o, From from) {
                        // The stored status and button change only after the repository reports
                        // success.
                        deviceInfo.extStatus.functionKeyStatus = newValue;
                        functionKeyEnableButton.setBackgroundResource(newValue == 1 ? R.drawable.autologin_on
                                : R.drawable.autologin_off);
                        dismissLoading();
                    }
                });
                break;
            case R.id.modefy_pwd_layout:
                Intent modifyPwdIntent = new Intent(this, EntracePwdOperateActivity.class);
                modifyPwdIntent.putExtra("com.videogo.EXTRA_DEVICE_ID",
                            deviceInfo.getDeviceSerial());
                startActivity(modifyPwdIntent);
                break;
            case R.id.sound_collect_retry:
                new SoundCollectTask().execute(new Void[0]);
                break;
            case R.id.delete_device:
                //删除设备
                EzvizLog.log(new AppUserActionEvent(140015));
                new AlertDialog.Builder(DeviceSettingActivity.this)
                        .setMessage(getString(R.string.detail_del_device_btn_tip))
                        .setNegativeButton(R.string.cancel,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                        .setPositiveButton(R.string.certain,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        new DeleteDeviceTask().execute(new Void[0]);
                                    }
                                }).create().show();
                break;
            case R.id.open_door_layout:
                LogUtil.debug("open_door_layout", "open_door_layout");
                // The dialog gets the record itself. After a save, the open-door label is rebuilt
                // from deviceInfo.extStatus.openDoorTime.
                new DskTimeDialog(DeviceSettingActivity.this, deviceInfo, new DskTimeDialog.OnSaveListener() {
                    @Override
                    public void onSaved() {
                        showToast(R.string.save_encrypt_password_success);
                        mOpenDoorInfo.setText(deviceInfo.extStatus.openDoorTime + "s");
                    }
                }).show();
                break;
            default:
                break;
        }
    }

    /**
     * 修改告警持续时间成功 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceSettingEvent event) {
        // Only the stored duration changes here. The label updates the next time refreshDeviceInfo
        // runs.
        if (deviceInfo != null && deviceInfo.extStatus != null) {
            deviceInfo.extStatus.alarmDuration = event.duration;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the bus stops delivering events to this
        // finished activity.
        EventBus.getDefault().unregister(this);
    }

    final void loadVideoMode() {
        // Only an online W2S device shows the video-mode and advanced LAN rows and fetches the
        // mode. Every other device hides both rows.
        if (deviceModel != DeviceModel.W2S || deviceInfo.isOnline() == false) {
            mAdvanceLanSetting.setVisibility(View.GONE);
            mVideoModeLayout.setVisibility(View.GONE);
        } else {
            mAdvanceLanSetting.setVisibility(View.VISIBLE);
            mAdvanceLanSetting.setOnClickListener(clickListener);

            mVideoModeLayout.setVisibility(View.VISIBLE);
            mVideoModeLoading.setVisibility(View.VISIBLE);
            mVideoModeFailLayout.setVisibility(View.GONE);
            mVideoModeSuccessLayout.setVisibility(View.GONE);
            W2sDeviceRepository.getVideoMode(deviceInfo.getDeviceId())
                    .asyncRemote(new AsyncListener() {
                        @Override
                        public void onResult(Object o, From from) {
                            // The fetched mode is stored in videoMode, so VideoModeActivity opens
                            // with it selected. Only after this success does the mode row get its
                            // click listener.
                            Integer integer = (Integer) o;
                            videoMode = integer;
                            if (videoMode == 1) {
                                mVideoModeTv.setText("PAL");
                            } else {
                                mVideoModeTv.setText("NTSC");
                            }

                            mVideoModeLoading.setVisibility(View.GONE);
                            mVideoModeFailLayout.setVisibility(View.GONE);
                            mVideoModeSuccessLayout.setVisibility(View.VISIBLE);
                            mVideoModeLayout.setOnClickListener(clickListener);
                        }

                        @Override
                        public void onError(Object o) {
                            // A failed fetch shows the failure layout and makes it clickable, so a
                            // tap calls loadVideoMode again.
                            mVideoModeLoading.setVisibility(View.GONE);
                            mVideoModeSuccessLayout.setVisibility(View.GONE);
                            mVideoModeFailLayout.setVisibility(View.VISIBLE);
                            mVideoModeFailLayout.setOnClickListener(clickListener);

                        }
                    });
        }
    }
}
