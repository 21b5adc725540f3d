/*
 * Shows a form for adding, viewing and editing a stored device, moving between a read-only display
 * mode and an editing mode that actionType and viewMode drive. onCreate reads the launch extras
 * and binds the form. It also builds two bottom popups, a registration-mode picker and a more
 * menu, each with a dimming mask view, then calls refreshView to lay out the form for the current
 * actionType. The static currentDevice is expected to be set through setCurrentDevice before
 * launch, because refreshView finishes the activity when it is null and nearly every path reads
 * it. Saving runs addDevice, fillDeviceFromInputs, checkDevice and copyDeviceFields, then
 * SaveDeviceTask logs in to the device off the main thread and returns the form to display mode.
 * The title-bar button instead starts a search page, toggles edit and save, or adds a PRYNOX
 * device online, depending on the mode stored in DeviceRegModeManager.
 */
package com.hikvision.hikconnect.devicemgt.add;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ezviz.ezvizlog.EzvizLog;
import com.hik.mobileutility.MobileUtility;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.devicemgt.LocalActivate.ActivateDeviceActivity;
import com.hikvision.hikconnect.devicemgt.config.ActivateDeviceDialogBuilder;
import com.hikvision.hikconnect.devicemgt.config.LocalDeviceConfigActivity;
import com.hikvision.hikconnect.devicemgt.mangedevice.RemoteControlActivity;
import com.hikvision.hikconnect.devicemgt.netupdate.NetUpdateActivity;
import com.hikvision.hikconnect.pre.login.LoginActivity;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.elvoro.iVMS.app.CustomApplication;
import com.elvoro.iVMS.base.StringUtil;
import com.elvoro.iVMS.base.constant.DeviceConstant;
import com.elvoro.iVMS.base.constant.DeviceConstant.REG_MODE_TYPE_ENUM;
import com.elvoro.iVMS.base.constant.HikOnlineConstant;
import com.elvoro.iVMS.base.constant.ModuleConstant;
import com.elvoro.iVMS.business.hikonline.HikOnlineBusiness;
import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.ui.component.ClearEditText;
import com.elvoro.iVMS.ui.control.liveview.alarmOutput.AlarmOutputActivity;
import com.elvoro.iVMS.ui.control.util.WidgetHelper;
import com.videogo.app.BaseActivity;
import com.videogo.constant.Config;
import com.videogo.device.DeviceInfoEx;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IPyronixBiz;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.LocalInfo;
import unnamed.AppUserActionEvent;
import unnamed.DeviceManager;
import androidx.appcompat.app.AlertDialog;
import unnamed.DeviceRegModeManager;
import unnamed.LocalDeviceManagerImpl;
import unnamed.DeviceUpdateEvent;
import unnamed.AppErrorManager;
import org.greenrobot.eventbus.Subscribe;
import unnamed.HostStateHelper;
import unnamed.InputLengthWatcher;
import unnamed.LocalDeviceManager;
import unnamed.LoadingDialog;
import unnamed.LoginManager;
import rx.Observable;
import rx.Subscriber;

public class AddDeiceHomeActivity extends BaseActivity {
    static final String TAG = AddDeiceHomeActivity.class.getName();
    /**
     * Static device shared between launches: callers set it through setCurrentDevice,
     * CheckDeviceTask reads it when it runs, and onResume reloads it by db id. A db id of 0 marks
     * a device that is not stored yet, which makes refreshView allow the mode picker and makes
     * addDevice treat the save as new.
     */
    public static LocalDevice currentDevice;
    LinearLayout alarmSwitchLayout;
    private TableRow alarmSwitchRow;
    private TableRow channelCountRow;
    ImageView ddnsTag;
    private TextView ddnsText;
    private View ddnsLine;
    ImageView moreImage;
    ImageView ipDomainTag;
    ImageView pyronixTag;
    @BindView(R.id.device_update_red_dot)
    ImageView mUpdateDotIv;
    @BindView(R.id.device_encryption_pwd_row)
    View mDeviceEncryptionPwdRow;
    @BindView(R.id.device_encryption_pwd_edt)
    EditText mDeviceEncryptionPwdEdt;
    private Button cancelButton;
    private TableRow regTypeRow;
    ViewGroup rootView;
    TextView regTypeText;
    private ImageView regTypeArrow;
    private TextView startLiveButton;
    ClearEditText deviceNameEdt;
    LinearLayout regTypeLayout;
    private TableRow ipDomainAddressRow;
    private ClearEditText ipDomainAddressEdt;
    private TableRow portRow;
    ClearEditText portEdt;
    private TableRow serNoRow;
    ClearEditText serNoEdt;
    @BindView(R.id.deviceedit_devicename_row)
    View mDeviceeditDevicenameRow;
    @BindView(R.id.deviceedit_username_row)
    View mDeviceeditUsernameRow;
    @BindView(R.id.deviceedit_password_row)
    View mDeviceeditPasswordRow;
    private ClearEditText userNameEdt;
    private ClearEditText passwordEdt;
    private ImageView passwordLine;
    private RelativeLayout startLiveLayout;
    private LinearLayout infoLayout;
    private TextView infoText1;
    private TextView infoText2;
    View maskView;
    LinearLayout ddnsLayout, ipDomainLayout, pyronixLayout;
    PopupWindow regTypePopup;
    private LinearLayout checkDeviceInfoLayout;
    private TextView checkDeviceText;
    /**
     * Holds VIEW_MODE_DISPLAY or VIEW_MODE_EDITING and is changed only through setStep. It chooses
     * the title-bar button icon, whether the start-live area shows, and which branch the IP_DOMAIN
     * button press takes.
     */
    int viewMode = VIEW_MODE_DISPLAY;
    private boolean fromLiveView;
    boolean fromWifiConfig = false;
    boolean fromSadp = false;

    public int lastStatus = -1;
    public int lastType = -1;
    /**
     * Set true once AlarmOutputActivity has been started by AlarmOutputTask, and cleared when that
     * activity returns with request code 3.
     */
    boolean alarmOutputDone;
    /**
     * One of the ActionType codes; refreshView lays out the form from it. The device_action_key
     * extra overrides it and defaults to ADD when absent, so only a launch with no intent at all
     * keeps this DISPLAY value.
     */
    int actionType = ActionType.DISPLAY;
    private String serialNo;

    /**
     * Modes that parseRegMode can recognise, checked in this order against their label strings. A
     * label that matches none of the four makes parseRegMode throw. switchRegMode lays out no rows
     * for IPSERVER and only sets its label.
     */
    private static final DeviceConstant.REG_MODE_TYPE_ENUM[] regModeTypes = new DeviceConstant.REG_MODE_TYPE_ENUM[] { DeviceConstant.REG_MODE_TYPE_ENUM.DDNS, DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN,
                                                                                                          DeviceConstant.REG_MODE_TYPE_ENUM.IPSERVER, DeviceConstant.REG_MODE_TYPE_ENUM.PRYNOX };
    private static final int VIEW_MODE_DISPLAY = 0;
    private static final int VIEW_MODE_EDITING = 1;

    /**
     * Main-thread handler used to dim the masks 200 ms after a popup opens and to dismiss the more
     * menu after one of its entries is tapped.
     */
    Handler handler = new Handler();

    /**
     * Set once the live view has been opened from this page, so that onResume reloads
     * currentDevice from storage and redraws the form when the user comes back.
     */
    private boolean needRefresh;
    private TitleBar titleBar;
    private Button editButton;
    private View.OnClickListener clickListener;

    private PopupWindow emptyPopup = null;

    PopupWindow moreMenuPopup = null;

    View moreMaskView;

    ViewGroup versionLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_device_home_page);
        ButterKnife.bind(this);
        // Registers for DeviceUpdateEvent through onEventMainThread; the matching unregister
        // happens in onDestroy, so the two must stay paired.
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        if (intent != null) {
            actionType = intent.getIntExtra("device_action_key", ActionType.ADD);
            fromWifiConfig = intent.getBooleanExtra("from_wifi_config_key", false);
            fromSadp = intent.getBooleanExtra("from_sadp_key", false);
            fromLiveView = intent.getBooleanExtra("is_from_live_view", false);
            serialNo = intent.getStringExtra("SerialNo");
        }

        titleBar = findViewById(R.id.title_bar);
        rootView = findViewById(R.id.rootview);
        deviceNameEdt = (ClearEditText) findViewById(R.id.deviceedit_devicename_editview);
        // Each text field gets an InputLengthWatcher with its own limit: name 32, address 128,
        // serial 128, user name 32, password 16. The serial watcher is later swapped for a
        // mode-specific one by the show*Fields methods.
        deviceNameEdt.addTextChangedListener(new InputLengthWatcher(32, deviceNameEdt));
        regTypeRow = findViewById(R.id.deviceedit_deviceregtype_tablerow);
        regTypeLayout = (LinearLayout) findViewById(R.id.deviceedit_deviceregtype_layout);
        regTypeText = (TextView) findViewById(R.id.deviceedit_deviceregtype_textview);
        regTypeArrow = (ImageView) findViewById(R.id.deviceedit_deviceregtype_arrow);
        ipDomainAddressRow = findViewById(R.id.deviceedit_ipdomain_address_row);
        ipDomainAddressEdt = (ClearEditText) findViewById(R.id.deviceedit_ipdomain_address_editview);
        ipDomainAddressEdt.addTextChangedListener(new InputLengthWatcher(128, ipDomainAddressEdt));
        serNoRow = findViewById(R.id.deviceedit_serno_marker_row);
        serNoEdt = (ClearEditText) findViewById(R.id.deviceedit_serno_editview);
        serNoEdt.addTextChangedListener(new InputLengthWatcher(128, serNoEdt));
        // A Wi-Fi-config launch hides the mode arrow, and further down the mode picker listener is
        // never attached for such launches.
        if (fromWifiConfig) {
            regTypeArrow.setVisibility(View.INVISIBLE);
        }
        portRow = findViewById(R.id.deviceedit_ipdomain_port_row);
        portEdt = (ClearEditText) findViewById(R.id.deviceedit_ipdomain_port_editview);
        userNameEdt = (ClearEditText) findViewById(R.id.deviceedit_username_editview);
        // The user name and password start blank. For DISPLAY, refreshView refills them from
        // currentDevice through fillDeviceFields.
        userNameEdt.setText("");
        userNameEdt.addTextChangedListener(new InputLengthWatcher(32, userNameEdt));
        passwordEdt = (ClearEditText) findViewById(R.id.deviceedit_password_editview);
        passwordEdt.setText("");
        passwordEdt.addTextChangedListener(new InputLengthWatcher(16, passwordEdt));
        passwordLine = (ImageView) findViewById(R.id.deviceedit_password_line);
        channelCountRow = findViewById(R.id.deviceedit_channel_count_tablerow);
        channelCountEdt = (ClearEditText) findViewById(R.id.deviceedit_channel_count_editview);
        startLiveLayout = (RelativeLayout) findViewById(R.id.deviceconfig_startlive_layout);
        startLiveButton = (TextView) findViewById(R.id.deviceedit_startlive_button);
        alarmSwitchRow = findViewById(R.id.device_alarm_switch_tablerow);
        alarmSwitchLayout = (LinearLayout) findViewById(R.id.device_alarm_switch_layout);
        moreImage = (ImageView) findViewById(R.id.more_imageview);
        infoLayout = (LinearLayout) findViewById(R.id.info_layout);
        infoText1 = (TextView) findViewById(R.id.info_textview1);
        infoText2 = (TextView) findViewById(R.id.info_textview2);
        checkDeviceInfoLayout = (LinearLayout) findViewById(R.id.check_device_info_layout);
        checkDeviceText = (TextView) findViewById(R.id.check_device_textview);
        // A SADP launch keeps the mode and channel rows out of view from the start.
        // setInputsEnabled later turns them GONE so they stop taking up space.
        if (fromSadp) {
            regTypeRow.setVisibility(View.INVISIBLE);
            channelCountRow.setVisibility(View.INVISIBLE);
            passwordLine.setVisibility(View.GONE);
        }

        // A SerialNo extra pre-fills the serial field. fillNewDeviceDefaults keeps this value only
        // when currentDevice is in DDNS mode, because it clears the serial for every other mode.
        if (!TextUtils.isEmpty(serialNo)) {
            serNoEdt.setText(serialNo);
        }

        titleBar.setTitle(R.string.setting);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });

        // The button acts on the mode stored in DeviceRegModeManager, not on the label shown on
        // the form. DDNS opens the search page, IP_DOMAIN toggles between edit and save, PRYNOX
        // adds the device online, and IPSERVER does nothing.
        editButton = titleBar.addRightButton(R.drawable.edit_pen_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceConstant.REG_MODE_TYPE_ENUM regType = getCurrentRegMode();
                if (regType == REG_MODE_TYPE_ENUM.DDNS) {
                    LocalInfo.getInstance();
                    // DDNS needs a logged-in account. Without one, the login page opens with the
                    // close-self extra and the search is not started.
                    if (!LocalInfo.hasLoggedInSession()) {
                        Intent intent = new Intent(AddDeiceHomeActivity.this, LoginActivity.class);
                        intent.putExtra("com.videogo.EXTRA_COLSE_SELF", true);
                        AddDeiceHomeActivity.this.startActivity(intent);
                        return;
                    }
                    String shareCode = serNoEdt.getText().toString();
                    if (TextUtils.isEmpty(shareCode)) {
                        showToast(R.string.serial_number_is_null);
                        return;
                    }
                    // The DDNS serial must be exactly 9 characters, which matches the
                    // LengthFilter(9) that showDdnsFields sets. For example, a 9-character value
                    // passes and an 8-character one is rejected.
                    if (shareCode.length() != 9) {
                        showToast(R.string.serial_number_put_the_right_no);
                        return;
                    }
                    if (!ConnectionDetector.isNetworkAvailable(AddDeiceHomeActivity.this)) {
                        showToast(R.string.query_camera_fail_network_exception);
                        return;
                    }
                    LogUtil.debugLog(TAG, "very_code:".concat(String.valueOf(shareCode)));
                    // Routes by path to the add-module search page with type 1 and the serial.
                    // very_code and device_type from this page's own launch intent are passed on
                    // only when they are non-empty.
                    Postcard postcard = ARouter.getInstance().build("/device/add/search", "addModule")
                            .withInt("type", 1).withString("SerialNo", shareCode);
                    String veryCode = getIntent().getStringExtra("very_code");
                    String deviceType = getIntent().getStringExtra("device_type");
                    if (!TextUtils.isEmpty(veryCode)) {
                        postcard.withString("very_code", veryCode);
                    }
                    if (!TextUtils.isEmpty(deviceType)) {
                        postcard.withString("key_device_type", deviceType);
                    }
                    postcard.navigation();
                } else if (regType == DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN) {
                    // In editing mode, the press sets SAVE, and refreshView then calls addDevice.
                    // In display mode, it logs a user action and switches to EDIT, which enables
                    // the inputs on their current values.
                    if (viewMode == VIEW_MODE_EDITING) {
                        actionType = ActionType.SAVE;
                        refreshView();
                    } else if (viewMode == VIEW_MODE_DISPLAY) {
                        EzvizLog.log(new AppUserActionEvent(170002));
                        actionType = ActionType.EDIT;
                        refreshView();
                    }
                } else if (regType == DeviceConstant.REG_MODE_TYPE_ENUM.PRYNOX) {
                    final Activity activity = AddDeiceHomeActivity.this;
                    LocalInfo.getInstance();
                    // PRYNOX also needs a logged-in account. This login launch additionally marks
                    // the page closable and hides the tourist and quick-add options.
                    if (!LocalInfo.hasLoggedInSession()) {
                        Intent intent = new Intent(AddDeiceHomeActivity.this, LoginActivity.class);
                        intent.putExtra("com.videogo.EXTRA_CLOSABLE", true);
                        intent.putExtra("com.videogo.EXTRA_COLSE_SELF", true);
                        intent.putExtra("com.videogo.EXTRA_SHOW_TOURIST", false);
                        intent.putExtra("com.videogo.EXTRA_SHOW_QUICK_ADD", false);
                        AddDeiceHomeActivity.this.startActivity(intent);
                        return;
                    }
                    final String serialNo = serNoEdt.getText().toString();
                    if (TextUtils.isEmpty(serialNo)) {
                        showToastMessage(activity.getResources().getString(R.string.serial_number_is_null));
                        return;
                    }
                    // The serial may have at most 8 characters, the same cap as the
                    // LengthFilter(8) in showPyronixFields. The name must be non-empty and at most
                    // 32 characters; each failure shows a toast and stops before any request.
                    if (serialNo.length() > 8) {
                        showToastMessage(activity.getResources().getString(R.string.detail_modify_device_name_limit_tip, 8));
                        return;
                    }
                    final String deviceName = deviceNameEdt.getText().toString();
                    if (TextUtils.isEmpty(deviceName)) {
                        showToastMessage(activity.getResources().getString(R.string.company_addr_is_empty));
                        return;
                    }
                    if (deviceName.length() > 32) {
                        showToastMessage(activity.getResources().getString(R.string.detail_modify_device_name_limit_tip, 32));
                        return;
                    }

                    IPyronixBiz pyronixBiz = BizFactory.create(IPyronixBiz.class);
                    showWaitingDialog();
                    // The waiting dialog shown just before this call is dismissed in both onNext
                    // and onError. Because the Observable and Subscriber are raw types, onNext
                    // receives an untyped result that is ignored, and only the name and serial
                    // typed here are stored.
                    Observable o = pyronixBiz.addPyronixDevice(deviceName, serialNo).compose(Utils.applySchedulers());

                    o.subscribe(new Subscriber() {
                        @Override
                        public void onNext(Object o) {
                            // On success, a DeviceInfoEx with type and category "pyronix" is added
                            // to DeviceManager with false as the second argument. The channel list
                            // is told to refresh, the main tab opens, and this page closes.
                            DeviceInfoEx deviceInfoEx = new DeviceInfoEx();
                            deviceInfoEx.setDeviceName(deviceName);
                            deviceInfoEx.setDeviceSerial(serialNo);
                            deviceInfoEx.setDeviceType("pyronix");
                            deviceInfoEx.deviceCategory = "pyronix";
                            DeviceManager.getInstance().addDeviceInfo(deviceInfoEx, false);

                            EventBus.getDefault().post(new RefreshChannelListViewEvent());
                            ActivityUtils.openMainTabOrEmpty(activity, true);

                            dismissWaitingDialog();
                            finish();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // errorCode stays 0 for any exception that is not a
                            // VideoGoNetSDKException, so such failures get the generic add-failed
                            // toast. Only SDK code 105000 selects the already-added string.
                            int errorCode = 0;
                            if (e instanceof VideoGoNetSDKException) {
                                errorCode = ((VideoGoNetSDKException) e).getErrorCode();
                            }
                            if (errorCode == 105000) {
                                showToast(R.string.auto_wifi_device_added_already);
                            } else {
                                showToastMessage(activity.getResources().getString(R.string.auto_wifi_add_device_failed2));
                            }
                            dismissWaitingDialog();
                        }

                        @Override
                        public void onCompleted() {
                        }
                    });

                }

            }
        });

        // Shared by the mode row, the more icon and the alarm row, and dispatches on view
        // identity. The mode row is wired to it only for ordinary launches.
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity activity = AddDeiceHomeActivity.this;
                if (view == regTypeLayout) {

                    hideKeyboard();

                    // The picker's tick follows the mode label on the form, not
                    // DeviceRegModeManager. parseRegMode throws if the label is not one of the
                    // known mode strings.
                    DeviceConstant.REG_MODE_TYPE_ENUM regModeType = parseRegMode(regTypeText.getText().toString());

                    ddnsTag.setSelected(false);
                    ipDomainTag.setSelected(false);
                    pyronixTag.setSelected(false);

                    switch (regModeType) {
                    case DDNS:
                        ddnsTag.setSelected(true);
                        break;
                    case IP_DOMAIN:
                        ipDomainTag.setSelected(true);
                        break;
                    case PRYNOX:
                        pyronixTag.setSelected(true);
                        break;
                    default:
                        break;
                    }

                    // The mask is detached before it is added again. addView throws when a view
                    // already has a parent, which can happen if a previous dismissal's posted
                    // removal has not run yet.
                    removeFromParent(maskView);
                    regTypePopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                    rootView.addView(maskView);
                    // The mask is added at once but dims only 200 ms later, after the popup has
                    // started to open. Dismissal resets its alpha to 0.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            maskView.setAlpha(0.8f);
                        }
                    }, 200);
                } else if (view == moreImage) {
                    removeFromParent(moreMaskView);
                    // versionLayout is hidden every time the more menu opens.
                    versionLayout.setVisibility(View.GONE);
                    moreMenuPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                    rootView.addView(moreMaskView);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            moreMaskView.setAlpha(0.8f);
                        }
                    }, 200);
                } else if (view == alarmSwitchLayout) {
                    // Loads alarm outputs for the shared currentDevice on the thread-pool
                    // executor, so it does not wait behind other AsyncTasks in the serial queue.
                    new AlarmOutputTask(activity, currentDevice).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        };

        // Only ordinary launches get a click handler on the mode row. refreshView still switches
        // its clickability on and off for every launch type.
        if (!fromWifiConfig && !fromSadp) {
            regTypeLayout.setOnClickListener(clickListener);
        }
        moreImage.setOnClickListener(clickListener);
        alarmSwitchLayout.setOnClickListener(clickListener);
        // In normal use skipNextChange is true. When a value is rejected, the flag is set false,
        // so the restoring setText, which re-enters afterTextChanged, passes through once and sets
        // the flag back to true. Example: typing 6 after 6553 gives 65536, which is out of range,
        // so the field reverts to 6553. Empty text makes Integer.valueOf throw; the exception is
        // only logged, and the field stays empty.
        portEdt.addTextChangedListener(new TextWatcher() {
            private String previousText;

            private boolean skipNextChange = true;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Records the text before each change, so a rejected edit can restore it exactly.
                previousText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (skipNextChange) {
                    // 端口号限制在 1-65535，超出范围时恢复之前的内容
                    try {
                        int newNum = Integer.valueOf(s.toString());
                        if (newNum <= 0 || newNum > 65535) {
                            skipNextChange = false;
                            portEdt.setText(previousText);
                            portEdt.setSelection(portEdt.length());
                        }
                    } catch (Exception e) {
                        LogUtil.errorLog(TAG, e.getMessage());
                    }
                } else {
                    skipNextChange = true;
                }
            }
        });

        // Builds the mode-picker content. The tag views read by clickListener and by the picker
        // listener below come from this inflated view.
        View parent = LayoutInflater.from(this).inflate(R.layout.device_reg_type_layout, null);
        ddnsLayout = (LinearLayout) parent.findViewById(R.id.reg_type_hiddns_layout);
        ddnsText = (TextView) parent.findViewById(R.id.reg_type_hiddns_txt);
        ddnsText.setText(getResources().getString(R.string.hk_connect));
        ddnsLine = parent.findViewById(R.id.reg_type_hiddns_line);
        // When DDNS_TYPE is NO_DDNS, the DDNS row and its divider are removed from the picker.
        if (ModuleConstant.DDNS_TYPE == HikOnlineConstant.DDNS_TYPE_ENUM.NO_DDNS) {
            ddnsLayout.setVisibility(View.GONE);
            ddnsLine.setVisibility(View.GONE);
        }

        ipDomainLayout = (LinearLayout) parent.findViewById(R.id.reg_type_ipdomain_layout);
        pyronixLayout = (LinearLayout) parent.findViewById(R.id.reg_type_pryonix_layout);
        // The PRYNOX row stays visible only when Config.PYRONIX_DISABLED is false and the host
        // type is neither 2 nor 4.
        if (!Config.PYRONIX_DISABLED) {
            HostStateHelper hostStateHelper = HostStateHelper.INSTANCE;
            int hostType = HostStateHelper.getHostType();
            // 隐藏pyronix接入
            if (hostType == 2 || hostType == 4) {
                pyronixLayout.setVisibility(View.GONE);
            }
        } else {
            pyronixLayout.setVisibility(View.GONE);
        }

        ddnsTag = (ImageView) parent.findViewById(R.id.reg_type_hiddns_tag);
        ipDomainTag = (ImageView) parent.findViewById(R.id.reg_type_ipdomain_tag);
        pyronixTag = (ImageView) parent.findViewById(R.id.reg_type_pryonix_tag);
        cancelButton = (Button) parent.findViewById(R.id.reg_type_cancel);

        // Picking a row that is not already ticked does three things: it lays out the form for
        // that mode, clears the serial, and stores the mode in DeviceRegModeManager, where the
        // title-bar button reads it. The PRYNOX branch leaves the other tags unchanged, but the
        // next opening recomputes every tick from the label. Any tap, including cancel or the
        // already-ticked row, dismisses the popup through rootView.post.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == ddnsLayout && !ddnsTag.isSelected()) {
                    ddnsTag.setSelected(true);
                    ipDomainTag.setSelected(false);
                    pyronixTag.setSelected(false);
                    switchRegMode(REG_MODE_TYPE_ENUM.DDNS);
                    serNoEdt.setText("");
                    DeviceRegModeManager.getInstance().setRegMode(REG_MODE_TYPE_ENUM.DDNS.getModeValue());
                } else if (v == ipDomainLayout && !AddDeiceHomeActivity.this.ipDomainTag.isSelected()) {
                    ddnsTag.setSelected(false);
                    ipDomainTag.setSelected(true);
                    pyronixTag.setSelected(false);
                    switchRegMode(REG_MODE_TYPE_ENUM.IP_DOMAIN);
                    serNoEdt.setText("");
                    DeviceRegModeManager.getInstance().setRegMode(REG_MODE_TYPE_ENUM.IP_DOMAIN.getModeValue());
                } else if (v == pyronixLayout && !pyronixTag.isSelected()) {
                    switchRegMode(REG_MODE_TYPE_ENUM.PRYNOX);
                    serNoEdt.setText("");
                    DeviceRegModeManager.getInstance().setRegMode(REG_MODE_TYPE_ENUM.PRYNOX.getModeValue());
                }
                rootView.post(new Runnable() {
                    @Override
                    public void run() {
                        regTypePopup.dismiss();
                    }
                });
            }
        };
        ddnsLayout.setOnClickListener(listener);
        ipDomainLayout.setOnClickListener(listener);
        pyronixLayout.setOnClickListener(listener);
        cancelButton.setOnClickListener(listener);
        // The popup is full screen width and sized to its content. A background drawable is set
        // together with outside-touchable so that taps outside it dismiss it.
        regTypePopup = new PopupWindow(parent, getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        regTypePopup.setAnimationStyle(R.style.PopupAnimation);
        regTypePopup.setFocusable(true);
        regTypePopup.setBackgroundDrawable(new BitmapDrawable());
        regTypePopup.setOutsideTouchable(true);

        maskView = LayoutInflater.from(this).inflate(R.layout.empty_mask_layout, null);
        // Tapping the dimmed area clears the dim at once and then dismisses the picker on a later
        // pass of the main loop.
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                maskView.setAlpha(0.0f);
                rootView.post(new Runnable() {
                    @Override
                    public void run() {
                        regTypePopup.dismiss();
                    }
                });
            }
        });

        // Every way of closing the picker ends here: the root alpha and mask alpha are reset, and
        // the mask is detached in a posted runnable after the current dispatch finishes.
        regTypePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                rootView.setAlpha(1.0f);
                maskView.setAlpha(0.0f);

                rootView.post(new Runnable() {
                    @Override
                    public void run() {
                        removeFromParent(maskView);
                    }
                });
            }
        });

        // Devices whose deviceSource is 1 are removed through LoginManager on a background thread,
        // behind a loading dialog that cannot be cancelled. Other devices are removed from
        // LocalDeviceManagerImpl directly. Both paths post a RefreshChannelListViewEvent with the
        // device tag and go back once the removal succeeds.
        final WidgetHelper.OnDeleteListener deleteCallback = new WidgetHelper.OnDeleteListener() {
            @SuppressLint("StaticFieldLeak")
            @Override
            public void onDelete(final long deviceId) {
                // Looks the device up again by the db id that the more menu passed to
                // createDeleteDialog, instead of using currentDevice.
                final LocalDevice device = LocalDeviceManagerImpl.getInstance().getDevice(deviceId);

                if (device.deviceSource == 1) {
                    new AsyncTask() {
                        LoadingDialog progressDialog;
                        private int errorCode = 0;

                        @Override
                        protected void onPostExecute(Object result) {
                            boolean cameraResult = (Boolean) result;
                            progressDialog.dismiss();
                            if (!cameraResult) {
                                String errorText = AppErrorManager.getInstance().getErrorDescription(errorCode);
                                Utils.showToast(AddDeiceHomeActivity.this, errorText);
                            } else {
                                EventBus.getDefault().post(new RefreshChannelListViewEvent(device.getDeviceTag()));
                                onBackPressed();
                            }

                        }

                        @Override
                        protected void onPreExecute() {
                            progressDialog = new LoadingDialog(AddDeiceHomeActivity.this);
                            progressDialog.setCancelable(false);
                            progressDialog.show();
                        }

                        @Override
                        protected Object doInBackground(Object[] params) {
                            if (LoginManager.getInstance().removeDevice(device)) {
                                return Boolean.TRUE;
                            } else {
                                // The error code is captured on the worker thread right after the
                                // failed removal and read in onPostExecute to build the toast
                                // text.
                                errorCode = AppErrorManager.getInstance().getLastErrorCode();
                                return Boolean.FALSE;
                            }
                        }
                    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                } else {
                    LocalDeviceManagerImpl.getInstance().removeDevice(deviceId);
                    EventBus.getDefault().post(new RefreshChannelListViewEvent(device.getDeviceTag()));
                    onBackPressed();
                }
            }
        };

        final View moreView = LayoutInflater.from(this).inflate(R.layout.device_more_layout, null);
        final View remoteConfigLayout = moreView.findViewById(R.id.remote_config_layout);
        final View remoteControlLayout = moreView.findViewById(R.id.remote_control_layout);
        final View deleteButton = moreView.findViewById(R.id.delete_btn);
        // The more menu gets its own mask view, inflated from the same layout as the picker's
        // mask, so the two popups never share one view.
        moreMaskView = LayoutInflater.from(this).inflate(R.layout.empty_mask_layout, null);

        versionLayout = (ViewGroup) moreView.findViewById(R.id.version_layout);

        final View cancel = moreView.findViewById(R.id.more_cancel);
        TextView remote_config_text = (TextView) moreView.findViewById(R.id.remote_config_text);
        // Below API level 17, the remote-config entry is disabled and its text gets the
        // unsupported suffix. Its click branch below returns early for the same level.
        int apiVersion = Build.VERSION.SDK_INT;
        if (apiVersion < 17) {
            moreView.findViewById(R.id.remote_config_text).setEnabled(false);
            moreView.findViewById(R.id.more_web_tag).setEnabled(false);
            remote_config_text.setText(getString(R.string.kRemoteConfig) + "(" + getString(R.string.kSystemVersionNotSupport) + ")");
        }

        View.OnClickListener moreMenuListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both remote entries first run CheckDeviceTask. Type 1 opens the local config
                // page for a result, and type 2 opens remote control. Each type checks that a
                // login succeeds before anything opens.
                if (view == remoteConfigLayout) {
                    if (Build.VERSION.SDK_INT < 17) {
                        return;
                    }
                    new CheckDeviceTask(AddDeiceHomeActivity.this, 1).execute();
                } else if (view == remoteControlLayout) {
                    new CheckDeviceTask(AddDeiceHomeActivity.this, 2).execute();
                } else if (view == deleteButton) {
                    // Delete is offered only when currentDevice is set. The dialog reports back
                    // through deleteCallback with the device's db id.
                    if (currentDevice != null) {
                        WidgetHelper.createDeleteDialog(deleteCallback, AddDeiceHomeActivity.this, currentDevice.getDbId()).show();
                    }
                } else if (view == versionLayout) {
                    Intent intent = new Intent(AddDeiceHomeActivity.this, NetUpdateActivity.class);
                    intent.putExtra("com.videogo.EXTRA_DEVICE_ID", currentDevice.getDeviceId());
                    intent.putExtra("com.videogo.EXTRA_DEVICE_TYPE", 0);
                    startActivity(intent);
                }

                // Every tap, including cancel, dismisses the menu through the handler after the
                // click handling above has run.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        moreMenuPopup.dismiss();
                    }
                });
            }
        };

        remoteControlLayout.setOnClickListener(moreMenuListener);
        remoteConfigLayout.setOnClickListener(moreMenuListener);
        deleteButton.setOnClickListener(moreMenuListener);
        cancel.setOnClickListener(moreMenuListener);
        versionLayout.setOnClickListener(moreMenuListener);

        moreMenuPopup = new PopupWindow(moreView, getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        moreMenuPopup.setFocusable(true);
        moreMenuPopup.setBackgroundDrawable(new BitmapDrawable());
        moreMenuPopup.setOutsideTouchable(true);
        moreMenuPopup.setAnimationStyle(R.style.PopupAnimation);

        moreMaskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreMaskView.setAlpha(0.0f);
                rootView.post(new Runnable() {
                    @Override
                    public void run() {
                        moreMenuPopup.dismiss();
                    }
                });
            }
        });

        moreMenuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                rootView.setAlpha(1.0f);
                moreMaskView.setAlpha(0.0f);
                rootView.post(new Runnable() {
                    @Override
                    public void run() {
                        removeFromParent(moreMaskView);
                    }
                });
            }
        });

        // Final layout pass. It relies on every view, popup and listener created above.
        refreshView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when needRefresh was set by opening the live view and the device is stored,
        // meaning its db id is above 0. needRefresh is not cleared, so every later resume also
        // reloads.
        if (needRefresh && currentDevice.getDbId() > 0) {
            currentDevice = LocalDeviceManagerImpl.getInstance().getDevice(currentDevice.getDbId());
            refreshView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request codes match their launches: 1 is ActivateDeviceActivity from onViewClicked,
        // 2 is LocalDeviceConfigActivity from CheckDeviceTask type 1, and 3 is AlarmOutputActivity
        // from AlarmOutputTask.
        switch (requestCode) {
        // 激活设备返回
        case 1:
            if (resultCode == RESULT_OK) {
                refreshView();
                if (data != null) {
                    // With result data, an activate_status of 0, or a missing status (which
                    // defaults to 0), shows the success toast; any other value shows
                    // already-activated. Without result data, no toast appears.
                    int status = data.getIntExtra("activate_status", 0);
                    if (status == 0) {
                        showToast(R.string.kActivateSuccessful);
                    } else {
                        showToast(R.string.kAlreadyActivate);
                    }
                }
            }
            break;
        // 远程配置返回
        case 2: {
            // Refills the password from currentDevice whatever the result code was.
            this.passwordEdt.setText(currentDevice.getPassword());
            break;
        }
        // 告警输出返回
        case 3:
            alarmOutputDone = false;
            break;
        }

    }

    /**
     * 没有本地登录时，直接退出；来自 Wi-Fi 配置或 SADP 时先确认
     */
    private void confirmExit() {
        // Ordinary launches close at once. Wi-Fi-config and SADP launches ask first, and
        // ExitConfirmListener reports status 1 back for SADP.
        if (!fromWifiConfig && !fromSadp) {
            finish();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.kPrompt);
        builder.setMessage(getResources().getString(R.string.kCancleConfig));
        builder.setPositiveButton(R.string.kConfirm, new ExitConfirmListener(this));
        builder.setNegativeButton(R.string.kCancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Codes read by refreshView. ADD fills defaults in editing mode, DISPLAY shows the stored
     * device read-only, EDIT enables the inputs on their current values, and SAVE validates and
     * saves through addDevice.
     */
    static class ActionType {
        public static final int ADD = 0;
        public static final int DISPLAY = 1;
        public static final int EDIT = 2;
        public static final int SAVE = 3;

    }

    /**
     * Loads the device's alarm outputs off the main thread. When there is at least one, it opens
     * AlarmOutputActivity with request code 3; otherwise it toasts either the zero-outputs message
     * or the load error.
     */
    final class AlarmOutputTask extends AsyncTask {
        private Context context;
        private LocalDevice device;
        private Dialog progressDialog;
        private int errorCode;

        AlarmOutputTask(Context context, LocalDevice device) {
            this.context = context;
            this.device = device;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new LoadingDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // A null device fails the instanceof test, so the task returns FALSE with errorCode
            // still 0.
            if (device instanceof LocalDevice) {
                LocalDevice deviceInfo = device;
                if (LocalDeviceManager.getInstance().loadAlarmOutputs(deviceInfo)) {
                    return Boolean.TRUE;
                }
                errorCode = AppErrorManager.getInstance().getLastErrorCode();
            }
            return Boolean.FALSE;
        }

        @Override
        protected void onPostExecute(Object result) {
            boolean nvrResult = (Boolean) result;
            progressDialog.dismiss();
            if (nvrResult) {
                // alarmOutputCount is read only after a successful load. A count of 0 shows the
                // zero-outputs toast instead of opening the page.
                if (device.alarmOutputCount > 0) {
                    Intent intent = new Intent();
                    intent.setClass(context, AlarmOutputActivity.class);
                    intent.putExtra("device_db_id", device.getDbId());
                    ((Activity) context).startActivityForResult(intent, 3);
                    // The transition depends on the app settings: a left slide pair when
                    // useSlideAnimation is on, otherwise the popup show and dismiss pair.
                    if (CustomApplication.getInstance().settings.useSlideAnimation()) {
                        ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else {
                        ((Activity) context).overridePendingTransition(R.anim.popup_show, R.anim.popup_dismiss);
                    }
                    alarmOutputDone = true;
                } else {
                    Utils.showToast(context, context.getResources().getString(R.string.kZeroAlarmOutput));
                }
            } else {

                StringBuffer errorString = new StringBuffer();
                String errorText = AppErrorManager.getInstance().getErrorDescription(errorCode);
                // The error toast has the form name, colon, space, then the description in
                // brackets. For example, a device named Cam1 gives "Cam1: [" followed by the
                // description and "]".
                errorString.append(device.getName()).append(":").append(" [").append(errorText).append("]");
                Utils.showToast(context, errorString.toString());
            }
        }

    }

    @SuppressLint("NewApi")
    final class SaveDeviceTask extends AsyncTask {
        private Context context;
        private LocalDevice device;
        private Dialog progressDialog;
        private boolean isNew;
        private int errorCode;
        private boolean needHikOnlineCheck;

        SaveDeviceTask(Context context, LocalDevice device, boolean isNew) {
            this.context = context;
            this.device = device;
            this.isNew = isNew;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new LoadingDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] arg0) {

            boolean checkNameResult = false;
            // For a new device, a failed addDevice returns FALSE at once without a login, and
            // errorCode stays 0 for onPostExecute. Existing devices skip this step because
            // copyDeviceFields has already updated them in storage.
            if (isNew) {
                checkNameResult = !LocalDeviceManagerImpl.getInstance().addDevice(device);
            }
            if (checkNameResult) {
                return Boolean.FALSE;
            } else {
                // Logging out first makes the login below use the address and credentials just
                // saved. Only a successful login loads and syncs the device info.
                LoginManager.getInstance().logout(device);
                boolean deviceAddSuccess = LoginManager.getInstance().login(device);
                if (deviceAddSuccess) {
                    LoginManager.getInstance().loadDeviceInfo(device);
                    LoginManager.getInstance().syncDeviceInfo(device);
                } else {
                    errorCode = AppErrorManager.getInstance().getLastErrorCode();
                    // 判断当前用户绑定的Hik-online用户
                    if (96 == errorCode) {
                        // needHikOnlineCheck records whether the state query succeeded.
                        // onPostExecute reads device.hikOnlineState only when it did.
                        needHikOnlineCheck = HikOnlineBusiness.getInstance().queryDeviceState(device);
                    }
                }
                return deviceAddSuccess;
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            // Whatever the result, the page is set back to display mode and redrawn with the saved
            // fields before any error is shown.
            boolean checkPSW = (Boolean) result;
            progressDialog.dismiss();
            setStep(VIEW_MODE_DISPLAY);
            actionType = ActionType.DISPLAY;
            refreshView();

            if (!checkPSW) {
                // 250: 设备未激活
                if (250 == errorCode) {
                    ActivateDeviceDialogBuilder.create(AddDeiceHomeActivity.this).show();
                } else if (96 == errorCode && needHikOnlineCheck) {
                    checkDeviceInfoLayout.setVisibility(View.VISIBLE);
                    switch (device.hikOnlineState) {
                    // 在线
                    case NORMAL:
                        WidgetHelper.showError(context, errorCode);
                        break;
                    // 未添加
                    case UN_EXIST:
                        break;
                    // 离线
                    case OFFLINE:
                        WidgetHelper.showError(context, errorCode);
                        break;
                    // 不在当前区域
                    case NOT_IN_CURRENT_AREA:
                        checkDeviceText.setText(R.string.kAreaNotCompare);
                        break;
                    default:
                        WidgetHelper.showError(context, errorCode);
                    }
                    needHikOnlineCheck = false;
                } else {
                    WidgetHelper.showError(context, errorCode);
                }
            } else {
                // After a successful login, a warning is shown when the user name and password
                // equal the hard-coded default pair in this condition.
                if ("admin".equals(device.getUserName()) && "12345".equals(device.getPassword())) {
                    WidgetHelper.showMessage(AddDeiceHomeActivity.this, getString(R.string.kDefaultPasswordWarning));
                }
            }

            // Runs after every save, successful or not: it copies the device key into LocalInfo's
            // pushToken and asks the channel list to refresh.
            LocalInfo.getInstance().pushToken = device.getDeviceKey();
            EventBus.getDefault().post(new RefreshChannelListViewEvent());

            // A SADP launch ends after its first save with RESULT_OK and device_add_status 0,
            // whether or not the login succeeded.
            if (fromSadp) {
                fromSadp = false;
                Intent resultIntent = new Intent();
                resultIntent.putExtra("device_add_status", 0);
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        }
    }

    /**
     * Checks that currentDevice can be reached by logging in and straight back out. It then opens
     * LocalDeviceConfigActivity with request code 2 for type 1, or RemoteControlActivity for any
     * other type.
     */
    final class CheckDeviceTask extends AsyncTask {
        private final int type;
        private Context context;
        private Dialog progressDialog;
        private LocalDevice device;
        private boolean isOnline;
        private int errorCode;
        private boolean needHikOnlineCheck;

        CheckDeviceTask(Context context, int type) {
            this.context = context;
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new LoadingDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Object result) {
            progressDialog.dismiss();
            // Success shows nothing here, because the target page has already been started from
            // doInBackground. Failures are handled the same way as in
            // SaveDeviceTask.onPostExecute.
            if (!isOnline) {
                // 250: 设备未激活
                if (250 == errorCode) {
                    ActivateDeviceDialogBuilder.create(AddDeiceHomeActivity.this).show();
                } else if (96 == errorCode && needHikOnlineCheck) {
                    checkDeviceInfoLayout.setVisibility(View.VISIBLE);
                    switch (device.hikOnlineState) {
                    // 在线
                    case NORMAL:
                        WidgetHelper.showError(context, errorCode);
                        break;
                    // 未添加
                    case UN_EXIST:
                        break;
                    // 离线
                    case OFFLINE:
                        WidgetHelper.showError(context, errorCode);
                        break;
                    // 不在当前区域
                    case NOT_IN_CURRENT_AREA:
                        checkDeviceText.setText(R.string.kAreaNotCompare);
                        break;
                    default:
                        WidgetHelper.showError(context, errorCode);
                    }
                    needHikOnlineCheck = false;
                } else {
                    WidgetHelper.showError(context, errorCode);
                }
            }
        }

        @Override
        protected Object doInBackground(Object[] arg0) {
            // Reads the static currentDevice when the task runs, not when it is built, so a change
            // made in between is what gets checked.
            device = AddDeiceHomeActivity.currentDevice;
            // On success it logs out at once and returns TRUE after starting the page. On failure
            // it keeps the last error code, and for code 96 it also queries the device state.
            isOnline = LoginManager.getInstance().login(device);
            if (isOnline) {
                LoginManager.getInstance().logout(device);
                if (type == 1) {
                    Activity activity = AddDeiceHomeActivity.this;
                    Intent intent = new Intent();
                    intent.setClass(activity, LocalDeviceConfigActivity.class);
                    activity.startActivityForResult(intent, 2);
                } else {
                    Activity activity = AddDeiceHomeActivity.this;
                    Intent intent = new Intent();
                    intent.setClass(activity, RemoteControlActivity.class);
                    activity.startActivity(intent);
                }
                return isOnline;
            } else {
                errorCode = AppErrorManager.getInstance().getLastErrorCode();
                // 判断当前用户绑定的Hik-online用户
                if (96 == errorCode) {
                    needHikOnlineCheck = HikOnlineBusiness.getInstance().queryDeviceState(device);
                }
                return Boolean.FALSE;
            }
        }
    }

    /**
     * Detaches a view from its current parent. Nothing happens when the view is unattached, so the
     * popup code can call it before every addView.
     */
    private static void removeFromParent(View childView) {
        ViewGroup parent = (ViewGroup) childView.getParent();
        if (parent != null)
            parent.removeView(childView);
    }

    @OnClick(R.id.deviceedit_startlive_button)
    public void onViewClicked(final View view) {
        switch (view.getId()) {
        case R.id.deviceedit_startlive_button:
            // 0: 未激活
            if (currentDevice.status == 0) {
                Intent intent = new Intent();
                intent.setClass(AddDeiceHomeActivity.this, ActivateDeviceActivity.class);
                AddDeiceHomeActivity.this.startActivityForResult(intent, 1);
            } else {
                if (fromLiveView) {
                    finish();
                } else {
                    if (currentDevice.getLinkedChannelCount() != 0) {
                        ActivityUtils.openDeviceLiveView(AddDeiceHomeActivity.this, currentDevice);
                        needRefresh = true;
                    } else {
                        showToast(R.string.channel_not_link);
                    }
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * Converts the int stored in DeviceRegModeManager into a mode. The form label can differ from
     * it: in display mode, for example, the label shows the device's own mode.
     */
    static DeviceConstant.REG_MODE_TYPE_ENUM getCurrentRegMode() {
        return DeviceConstant.REG_MODE_TYPE_ENUM.getMode(DeviceRegModeManager.getInstance().getRegMode());
    }

    /**
     * Acts only in display mode. Status -1 and 1 show the start-live label, and 0 shows the
     * activate label with a not-activated note. Any other status only makes the area visible and
     * leaves its texts as they were. Editing mode hides the area, the alarm row and the info text.
     */
    private void updateStartLiveButton() {
        if (viewMode == VIEW_MODE_DISPLAY) {
            startLiveLayout.setVisibility(View.VISIBLE);
            switch (currentDevice.status) {
            case -1:
                startLiveButton.setText(R.string.kStartLiveView);
                startLiveButton.setTextColor(getResources().getColor(R.color.common_color_black));
                infoLayout.setVisibility(View.GONE);
                mUpdateDotIv.setVisibility(View.GONE);
                return;
            case 1:
                startLiveButton.setText(R.string.kStartLiveView);
                startLiveButton.setTextColor(getResources().getColor(R.color.common_color_black));

                // The level is computed from the stored password with "admin" as the second
                // argument each time the area is drawn. Only levels 0 and 1 show a line of text.
                int passwordLevel = MobileUtility.getInstance().checkPasswordLevel(currentDevice.getPassword(), "admin");
                mUpdateDotIv.setVisibility(View.GONE);

                if (0 == passwordLevel) { // 危险
                    infoLayout.setVisibility(View.VISIBLE);
                    infoText1.setVisibility(View.VISIBLE);
                    String msg = getResources().getString(R.string.kPasswordLevel) + ":";
                    infoText1.setText(msg);
                    infoText2.setVisibility(View.VISIBLE);
                    infoText2.setText(R.string.kDanger);
                } else if (1 == passwordLevel) { // 弱
                    infoLayout.setVisibility(View.VISIBLE);
                    infoText1.setVisibility(View.VISIBLE);
                    String msg = getResources().getString(R.string.kPasswordLevel) + ":";
                    infoText1.setText(msg);
                    infoText2.setVisibility(View.VISIBLE);
                    infoText2.setText(R.string.kWeak);
                } else { // 中、强 均不提示
                    infoLayout.setVisibility(View.GONE);
                }
                break;
            case 0:
                startLiveButton.setText(R.string.kActivate);
                startLiveButton.setTextColor(getResources().getColor(R.color.bg_title_color));
                infoLayout.setVisibility(View.VISIBLE);
                infoText1.setVisibility(View.VISIBLE);
                infoText1.setText(R.string.kNotActivate);
                infoText2.setVisibility(View.GONE);
                mUpdateDotIv.setVisibility(View.GONE);
                break;

            }
        } else {
            startLiveLayout.setVisibility(View.GONE);
            alarmSwitchRow.setVisibility(View.GONE);
            infoLayout.setVisibility(View.GONE);
        }
    }



    /**
     * Lays out the form for actionType, and finishes at once when there is no currentDevice. SAVE
     * only calls addDevice; SaveDeviceTask later sets DISPLAY and calls back here. The tail
     * overrides the clickability set in each case: the mode picker is usable only for an unsaved
     * device with db id 0 in ADD editing mode, and the arrow follows it.
     */
    final void refreshView() {
        if (currentDevice == null) {
            finish();
            return;
        }
        // Both areas start hidden. In display mode, updateStartLiveButton shows the start-live
        // area again.
        startLiveLayout.setVisibility(View.GONE);
        alarmSwitchRow.setVisibility(View.GONE);
        switch (actionType) {
        // Add
        case ActionType.ADD:
            setStep(VIEW_MODE_EDITING);
            fillNewDeviceDefaults();
            setInputsEnabled(true);
            updateStartLiveButton();
            regTypeLayout.setClickable(true);
            refreshHeader();
            break;
        // Display
        case ActionType.DISPLAY:
            setStep(VIEW_MODE_DISPLAY);
            fillDeviceFields();
            setInputsEnabled(false);
            updateStartLiveButton();
            regTypeLayout.setClickable(false);
            refreshHeader();
            channelCountRow.setVisibility(View.VISIBLE);
            break;
        // Edit
        case ActionType.EDIT:
            setStep(VIEW_MODE_EDITING);
            setInputsEnabled(true);
            updateStartLiveButton();
            regTypeLayout.setClickable(false);
            refreshHeader();
            channelCountRow.setVisibility(View.GONE);
            break;
        // Save
        case ActionType.SAVE:
            addDevice();
            break;
        }
        boolean editable = false;
        if (currentDevice.getDbId() == 0 && viewMode == VIEW_MODE_EDITING && actionType == ActionType.ADD) {
            editable = true;
        }
        regTypeLayout.setClickable(editable);
        regTypeArrow.setVisibility(editable ? View.VISIBLE : View.INVISIBLE);
    }

    private void refreshHeader() {
        updateTitle();
        updateEditButton();
    }

    /**
     * Builds a fresh LocalDevice from the inputs and validates it with checkDevice. It is new when
     * currentDevice's db id is 0; otherwise it carries that id. On success, the fields are copied
     * into currentDevice and persisted, and currentDevice itself goes to SaveDeviceTask. On
     * failure, the last error code is shown and the form stays as it is.
     */
    private void addDevice() {
        hideKeyboard();
        boolean isNew = false;
        LocalDevice device = new LocalDevice();
        fillDeviceFromInputs(device);

        if (0 == currentDevice.getDbId()) {
            isNew = true;
        } else {
            device.setDbId(currentDevice.getDbId());
        }
        if (!LocalDeviceManagerImpl.getInstance().checkDevice(device, isNew)) {
            WidgetHelper.showError(this, AppErrorManager.getInstance().getLastErrorCode());
        } else {
            if (fromWifiConfig) {
                fromWifiConfig = false;
            }
            copyDeviceFields(device, currentDevice);
            new AddDeiceHomeActivity.SaveDeviceTask(this, currentDevice, isNew).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Copies the editable fields from the device built from the form into the shared
     * currentDevice, then updates storage. For a new device, this update runs before
     * SaveDeviceTask's addDevice.
     */
    private static void copyDeviceFields(LocalDevice deviceInfo, LocalDevice currentDevice) {
        deviceInfo.getName().equals(currentDevice.getName());
        currentDevice.setName(deviceInfo.getName());

        currentDevice.regMode = deviceInfo.regMode;
        currentDevice.address = deviceInfo.address;
        currentDevice.serialNo = deviceInfo.serialNo;
        currentDevice.serverAddress = deviceInfo.serverAddress;
        currentDevice.port = deviceInfo.port;
        currentDevice.localPort = deviceInfo.localPort;
        currentDevice.setUserName(deviceInfo.getUserName());
        currentDevice.setPassword(deviceInfo.getPassword());
        currentDevice.encryptionPassword = deviceInfo.encryptionPassword;
        LocalDeviceManagerImpl.getInstance().updateDevice(currentDevice);
    }

    /**
     * Tries the new-device label followed by formatted indexes 1 to N+1, where N is the number of
     * stored devices, and takes the first that no stored device uses. Example: with two stored
     * devices named with indexes 1 and 2, it tries 1, 2 and 3 and picks 3.
     */
    private void fillNewDeviceDefaults() {
        // 生成未被占用的默认设备名，全部占用时为空
        String deviceName = "";
        for (int i = 0; i < LocalDeviceManagerImpl.getInstance().getDeviceCount() + 1; i++) {
            boolean nameDuplicated = false;
            String candidateName = getString(R.string.new_device) + " " + StringUtil.formatIndex(i + 1);
            for (LocalDevice channelInfo : LocalDeviceManagerImpl.getInstance().getDevices()) {
                if (candidateName.equals(channelInfo.getName())) {
                    nameDuplicated = true;
                    break;
                }
            }
            if (!nameDuplicated) {
                deviceName = candidateName;
                break;
            }
        }
        deviceNameEdt.setText(deviceName);
        int currRegType = DeviceRegModeManager.getInstance().getRegMode();
        ipDomainAddressEdt.setText("");
        // In DDNS mode, the serial is left as it is, so a value pre-filled from the SerialNo extra
        // survives.
        if(currentDevice.regMode != REG_MODE_TYPE_ENUM.DDNS) {
            serNoEdt.setText("");
        }
        // New devices default to port 8000 and a channel count of 1.
        portEdt.setText("8000");
        userNameEdt.setText("");
        passwordEdt.setText("");
        channelCountEdt.setText("1");

        // A SADP launch takes the address and port from currentDevice, uses the address as the
        // name, and forces IP_DOMAIN whatever mode is stored. Other launches show the stored mode.
        if (fromSadp) {
            deviceNameEdt.setText(String.valueOf(currentDevice.address));
            ipDomainAddressEdt.setText(currentDevice.address);
            portEdt.setText(String.valueOf(currentDevice.port));
            switchRegMode(REG_MODE_TYPE_ENUM.IP_DOMAIN);
        } else {
            switchRegMode(REG_MODE_TYPE_ENUM.getMode(currRegType));
        }
    }

    /**
     * Copies currentDevice into the inputs for display. The channel count comes from the size of
     * its channel list, and the label is set from the device's own mode.
     */
    private void fillDeviceFields() {
        if (currentDevice == null) {
            finish();
            return;
        }
        String deviceName = currentDevice.getName();
        DeviceConstant.REG_MODE_TYPE_ENUM regType = currentDevice.regMode;
        String ip = currentDevice.address;
        String serNo = currentDevice.serialNo;
        int port = currentDevice.port;
        String userName = currentDevice.getUserName();
        String password = currentDevice.getPassword();
        int channelCount = currentDevice.getChannelList().size();

        deviceNameEdt.setText(deviceName);
        ipDomainAddressEdt.setText(ip);
        // The serial is not written for DDNS devices, so the field keeps whatever text it already
        // held.
        if(regType != DeviceConstant.REG_MODE_TYPE_ENUM.DDNS) {
            serNoEdt.setText(serNo);
        }
        portEdt.setText(String.valueOf(port));
        userNameEdt.setText(userName);
        passwordEdt.setText(password);
        channelCountEdt.setText(String.valueOf(channelCount));
        // An empty stored encryption password leaves the field unchanged rather than clearing it.
        if(!TextUtils.isEmpty(currentDevice.encryptionPassword)) {
            mDeviceEncryptionPwdEdt.setText(currentDevice.encryptionPassword);
        }

        switchRegMode(regType);
    }

    /**
     * Every mode change hides the check-device row, so a state message from an earlier save does
     * not carry over.
     */
    private void setStep(int step) {
        viewMode = step;

        checkDeviceInfoLayout.setVisibility(View.GONE);
    }

    /**
     * The label is set for every mode, which lets parseRegMode read the mode back when saving.
     * IPSERVER changes only the label.
     */
    private void switchRegMode(DeviceConstant.REG_MODE_TYPE_ENUM modeType) {
        switch (modeType) {
        case DDNS:
            showDdnsFields();
            break;
        case IP_DOMAIN:
            showIpDomainFields();
            break;
        case PRYNOX:
            showPyronixFields();
            break;
        default:
            break;
        }
        regTypeText.setText(modeType.getModeStr());
    }

    /**
     * Shows only the name and serial rows. The serial becomes plain text limited to 8 characters
     * with a letters-and-digits watcher. The previous mode watcher is removed before the new one
     * is added, so only one is attached at a time.
     */
    private void showPyronixFields() {
        this.serNoRow.setVisibility(View.VISIBLE);
        this.mDeviceeditDevicenameRow.setVisibility(View.VISIBLE);
        this.mDeviceeditUsernameRow.setVisibility(View.GONE);
        this.mDeviceeditPasswordRow.setVisibility(View.GONE);
        this.channelCountRow.setVisibility(View.GONE);
        this.ipDomainAddressRow.setVisibility(View.GONE);
        this.portRow.setVisibility(View.GONE);
        this.mDeviceEncryptionPwdRow.setVisibility(View.GONE);
        this.deviceNameEdt.setHint(R.string.pyro_adddevice_two_hint);
        this.serNoEdt.setHint(R.string.pyronix_hint);
        this.serNoEdt.setInputType(InputType.TYPE_CLASS_TEXT);
        serNoEdt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });
        serNoEdt.removeTextChangedListener(serNoModeWatcher);
        // When the whole text is not letters and digits, the last character is dropped. Example:
        // AB1- becomes AB1. Because setText re-enters this watcher, a bad character in the middle
        // is removed only after the ones behind it: A-B becomes A-, then A.
        serNoModeWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 只允许字母和数字，否则删除最后输入的字符
                String str = s.toString();
                if (str.length() > 0) {
                    String regEx = "^[A-Za-z0-9]+$";
                    Pattern p = Pattern.compile(regEx);
                    Matcher m = p.matcher(str);
                    boolean flag = m.matches();
                    if (!flag) {
                        str = str.substring(0, str.length() - 1);
                        serNoEdt.setText(str);
                        serNoEdt.setSelection(serNoEdt.getText().toString().length());
                    }
                }
            }
        };
        serNoEdt.addTextChangedListener(serNoModeWatcher);
    }

    /**
     * Shows the address, port, credentials and channel rows and hides the serial row. The serial
     * becomes numeric input with a 9-character filter and a 128-limit watcher. The encryption row
     * ends up visible only when currentDevice has an encryption password, because the
     * unconditional VISIBLE just below is overridden right after.
     */
    private void showIpDomainFields() {
        this.serNoRow.setVisibility(View.GONE);
        this.mDeviceeditDevicenameRow.setVisibility(View.VISIBLE);
        this.mDeviceeditUsernameRow.setVisibility(View.VISIBLE);
        this.mDeviceeditPasswordRow.setVisibility(View.VISIBLE);
        this.channelCountRow.setVisibility(View.VISIBLE);
        this.ipDomainAddressRow.setVisibility(View.VISIBLE);
        this.portRow.setVisibility(View.VISIBLE);
        this.mDeviceEncryptionPwdRow.setVisibility(View.VISIBLE);
        if(!TextUtils.isEmpty(currentDevice.encryptionPassword)) {
            this.mDeviceEncryptionPwdRow.setVisibility(View.VISIBLE);
        } else {
            this.mDeviceEncryptionPwdRow.setVisibility(View.GONE);
        }
        this.deviceNameEdt.setHint("");
        this.serNoEdt.setHint("");
        this.serNoEdt.setInputType(InputType.TYPE_CLASS_NUMBER);
        this.serNoEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
        serNoEdt.removeTextChangedListener(serNoModeWatcher);
        serNoModeWatcher = new InputLengthWatcher(128, serNoEdt);
        serNoEdt.addTextChangedListener(serNoModeWatcher);
    }

    /**
     * Only the serial row stays visible: 9 characters, checked for capital letters and digits. The
     * input type is not set here, so it keeps whatever the previous mode set.
     */
    private void showDdnsFields() {
        this.serNoRow.setVisibility(View.VISIBLE);
        this.mDeviceeditDevicenameRow.setVisibility(View.GONE);
        this.mDeviceeditUsernameRow.setVisibility(View.GONE);
        this.mDeviceeditPasswordRow.setVisibility(View.GONE);
        this.channelCountRow.setVisibility(View.GONE);
        this.ipDomainAddressRow.setVisibility(View.GONE);
        this.portRow.setVisibility(View.GONE);
        this.mDeviceEncryptionPwdRow.setVisibility(View.GONE);

        this.serNoEdt.setHint("");
        serNoEdt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(9) });
        serNoEdt.removeTextChangedListener(serNoModeWatcher);
        // Same trimming as in the PRYNOX watcher, but lower-case letters also count as invalid.
        // Example: AB1c becomes AB1.
        serNoModeWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 只允许大写字母和数字，否则删除最后输入的字符
                String str = s.toString();
                if (str.length() > 0) {
                    String regEx = "^[A-Z0-9]+$";
                    Pattern p = Pattern.compile(regEx);
                    Matcher m = p.matcher(str);
                    boolean flag = m.matches();
                    if (!flag) {
                        str = str.substring(0, str.length() - 1);
                        serNoEdt.setText(str);
                        serNoEdt.setSelection(serNoEdt.getText().toString().length());
                    }
                }
            }
        };
        serNoEdt.addTextChangedListener(serNoModeWatcher);

    }

    private ClearEditText channelCountEdt;

    /**
     * The mode-specific watcher currently on serNoEdt, kept so that the next switchRegMode can
     * remove it before adding a new one.
     */
    private TextWatcher serNoModeWatcher;

    /**
     * The pen icon means the next press edits, and the save icon means the next press saves.
     */
    private void updateEditButton() {
        switch (viewMode) {

        case VIEW_MODE_DISPLAY:
            editButton.setBackgroundResource(R.drawable.edit_pen_selector);
            break;
        case VIEW_MODE_EDITING:
            editButton.setBackgroundResource(R.drawable.save_selector);
            break;
        }
    }

    /**
     * SAVE shares the device-info title with DISPLAY.
     */
    private void updateTitle() {

        switch (actionType) {
        case ActionType.DISPLAY:
            titleBar.setTitle(R.string.kDeviceInfo);
            break;
        case ActionType.EDIT:
            titleBar.setTitle(R.string.kEditDevice);
            break;
        case ActionType.SAVE:
            titleBar.setTitle(R.string.kDeviceInfo);
            break;
        case ActionType.ADD:
            titleBar.setTitle(R.string.auto_wifi_title_add_device);
            break;
        }

    }

    /**
     * Enables or disables the text fields and the mode label together. The channel count field is
     * not touched here. Row visibility for the channel count follows the stored mode from
     * getCurrentRegMode and can override switchRegMode's choice, because this runs after it. For
     * DISPLAY, refreshView then forces the channel row visible again.
     */
    private void setInputsEnabled(boolean enabled) {
        deviceNameEdt.setEnabled(enabled);
        regTypeText.setEnabled(enabled);
        ipDomainAddressEdt.setEnabled(enabled);
        serNoEdt.setEnabled(enabled);
        portEdt.setEnabled(enabled);
        userNameEdt.setEnabled(enabled);
        passwordEdt.setEnabled(enabled);
        mDeviceEncryptionPwdEdt.setEnabled(enabled);
        // Wi-Fi-config launches keep the arrow hidden whatever the enabled state. refreshView's
        // tail sets the arrow again after this.
        if(fromWifiConfig) {
            this.regTypeArrow.setVisibility(View.INVISIBLE);
        } else {
            this.regTypeArrow.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        }
        // SADP launches make the mode and channel rows GONE and lock the address and port, which
        // come from the SADP data.
        if (fromSadp) {
            regTypeRow.setVisibility(View.GONE);
            channelCountRow.setVisibility(View.GONE);
            ipDomainAddressEdt.setEnabled(false);
            portEdt.setEnabled(false);
        } else {
            regTypeRow.setVisibility(View.VISIBLE);
            // IP域名模式才显示通道数
            if (getCurrentRegMode() == REG_MODE_TYPE_ENUM.IP_DOMAIN) {
                channelCountRow.setVisibility(View.VISIBLE);
            } else {
                channelCountRow.setVisibility(View.GONE);
            }
        }
    }

    // 从当前控件的值获取数据
    private void fillDeviceFromInputs(LocalDevice deviceInfo) {
        // An empty or non-numeric port becomes 0. Address and serial are trimmed; other text is taken as typed.
        // localPort is always 7071 and syncState is reset to 0. The mode comes from the label
        // through parseRegMode, which throws on an unknown label.
        String deviceName = deviceNameEdt.getText().toString();
        // Because the mode is read from the label, the saved mode is whatever switchRegMode last
        // displayed, not the value stored in DeviceRegModeManager.
        DeviceConstant.REG_MODE_TYPE_ENUM regType = parseRegMode(regTypeText.getText().toString());
        String ip = ipDomainAddressEdt.getText().toString().trim();
        String serNo = serNoEdt.getText().toString().trim();
        String portStr = portEdt.getText().toString();
        // Examples: 8000 gives 8000, while an empty field or 80a gives 0.
        int port = TextUtils.isEmpty(portStr) || !TextUtils.isDigitsOnly(portStr) ? 0 : Integer.valueOf(portStr);
        String userName = userNameEdt.getText().toString();
        String password = passwordEdt.getText().toString();
        String encryptionPwd = mDeviceEncryptionPwdEdt.getText().toString();
        deviceInfo.setName(deviceName);
        deviceInfo.regMode = regType;
        deviceInfo.address = ip;
        deviceInfo.serialNo = serNo;
        deviceInfo.port = port;
        deviceInfo.localPort = 7071;
        deviceInfo.setUserName(userName);
        deviceInfo.setPassword(password);
        deviceInfo.encryptionPassword = encryptionPwd;
        deviceInfo.syncState = 0;
    }

    /**
     * Matches the label against the modes in regModeTypes. Both the picker opening and
     * fillDeviceFromInputs rely on it, so a label set outside switchRegMode can crash either path.
     */
    static DeviceConstant.REG_MODE_TYPE_ENUM parseRegMode(String modeStr) {
        for (DeviceConstant.REG_MODE_TYPE_ENUM mode : regModeTypes) {
            if (mode.getModeStr().equals(modeStr)) {
                return mode;
            }
        }
        throw new RuntimeException("注册类型不正确");
    }

    /**
     * Static, so it must be called before this activity starts. The value outlives the activity
     * and is also read by getCurrentDevice.
     */
    public static void setCurrentDevice(LocalDevice currentDevice) {
        AddDeiceHomeActivity.currentDevice = currentDevice;
    }

    public static LocalDevice getCurrentDevice() {
        return currentDevice;
    }

    /**
     * 处理设备状态更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceUpdateEvent event) {
        if (event.updateInfo != null && currentDevice.getDeviceKey().equals(event.deviceKey)) {
            switch (event.updateInfo.upgradeStatus) {
            case 5:
            case 23:
            case 31:
            case 99:
                updateStartLiveButton();
                break;
            }
        }
    }
}
