/*
 * Shows one stored device in a form that can add, view, edit and save it, working on the static
 * currentDevice that callers set before this screen starts. The int action picks the mode:
 * refreshView reads it to fill the form (defaults for add, stored values for view), to lock or
 * unlock the fields and update the header, or, for 3, to hand off to saveDevice. Saving reads the
 * form into a temporary LocalDevice and validates it. It then copies the result into currentDevice
 * and runs SaveDeviceTask, which sets action back to 1 and refreshes. Three bottom popups each
 * come with a full-screen mask that is added to rootLayout while the popup shows: one picks the
 * registration mode, one offers remote actions, and one lists online or shared devices. A pick
 * from that last list supplies the address and port used in DDNS mode. Background work runs in
 * three AsyncTask inner classes, each behind a non-cancellable LoadingDialog, and login failures
 * are reported by error code.
 */
package com.elvoro.iVMS.ui.control.devices;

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
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.hik.mobileutility.MobileUtility;
import com.elvoro.iVMS.app.CustomApplication;
import com.elvoro.iVMS.base.StringUtil;
import com.elvoro.iVMS.base.constant.DeviceConstant;
import com.elvoro.iVMS.base.constant.HikOnlineConstant;
import com.elvoro.iVMS.base.constant.ModuleConstant;
import com.elvoro.iVMS.business.hikonline.HikOnlineBusiness;
import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.entity.MemoryChannel;
import com.elvoro.iVMS.entity.channel.LocalChannel;
import com.elvoro.iVMS.ui.component.ClearEditText;
import com.elvoro.iVMS.ui.component.CustomToast;
import com.elvoro.iVMS.ui.control.liveview.alarmOutput.AlarmOutputActivity;
import com.elvoro.iVMS.ui.control.main.BaseActivity;
import com.elvoro.iVMS.ui.control.util.WidgetHelper;
import com.videogo.device.DeviceInfoEx;
import com.videogo.eventbus.LiveViewEvent;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.domain.IGetDomainBiz;
import com.videogo.pre.model.domain.ShareDeviceInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import androidx.appcompat.app.AlertDialog;
import unnamed.AppErrorManager;
import unnamed.CallModeUtil;
import unnamed.DdnsManager;
import unnamed.DdnsDeviceListAdapter;
import unnamed.DeviceManager;
import unnamed.DeviceRegModeManager;
import unnamed.DeviceResourceCleaner;
import unnamed.LoadingDialog;
import unnamed.LocalDeviceManagerImpl;
import unnamed.LocalDeviceManagerImpl;
import unnamed.MaxLengthWatcher;
import unnamed.R;
import rx.Observable;
import rx.Subscriber;

public class LocalDeviceInfoActivity extends BaseActivity {
    /**
     * Static, so one value is shared by every instance, and callers set it through
     * setCurrentDevice. When it is null, refreshView and loadDeviceInfo finish the activity at
     * once. On save, the form's values are copied into this object itself and it is then handed to
     * the save task.
     */
    public static LocalDevice currentDevice = null;
    /**
     * Search order for parseRegMode, which turns the text in regTypeTextView back into a mode by
     * comparing it with each getModeStr() string.
     */
    private static final DeviceConstant.REG_MODE_TYPE_ENUM[] regModeTypes = {DeviceConstant.REG_MODE_TYPE_ENUM.DDNS, DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN, DeviceConstant.REG_MODE_TYPE_ENUM.IPSERVER};
    private View.OnClickListener clickListener;
    private ClearEditText deviceNameEdit = null;
    LinearLayout regTypeLayout = null;
    private ImageView regTypeArrow = null;
    TextView regTypeTextView = null;
    private TableRow regTypeRow = null;
    ClearEditText ipDomainAddressEdit = null;
    private TableRow ipDomainAddressRow = null;
    ClearEditText ddnsAddressEdit = null;
    LinearLayout ddnsLayout = null;
    private ImageView ddnsArrow = null;
    TextView ddnsMarkerValue = null;
    private TableRow ddnsAddressRow = null;
    private TableRow ddnsMarkerRow = null;
    private TextView ddnsMarkerLabel = null;
    private LinearLayout ddnsContainer = null;
    private ImageView ddnsArrow2 = null;
    ClearEditText ipDomainPortEdit = null;
    private TableRow ipDomainPortRow = null;
    /**
     * After a pick in the device popup, at most one of selectedShareDevice and selectedDevice is
     * non-null. fillDeviceFromForm and SaveDeviceTask branch on whichever one is set.
     */
    public ShareDeviceInfo selectedShareDevice = null;
    public DeviceInfoEx selectedDevice = null;
    private ClearEditText usernameEdit = null;
    private ClearEditText passwordEdit = null;
    private ImageView passwordLine = null;
    ClearEditText channelCountEdit = null;
    private TableRow channelCountRow = null;
    RelativeLayout regTypeDdnsLayout = null;
    RelativeLayout regTypeIpDomainLayout = null;
    RelativeLayout regTypeIpServerLayout = null;
    ImageView regTypeDdnsTag = null;
    ImageView regTypeIpDomainTag = null;
    ImageView regTypeIpServerTag = null;
    private View regTypeDdnsLine = null;
    View regTypeMask = null;
    private Button regTypeCancelButton = null;
    TextView startLiveButton = null;
    private TableRow alarmSwitchRow = null;
    LinearLayout alarmSwitchLayout = null;
    private RelativeLayout startLiveLayout = null;
    ImageView moreImageView = null;
    View remoteMoreMask = null;
    private Button moreCancelButton = null;
    RelativeLayout remoteConfigLayout = null;
    RelativeLayout remoteControlLayout = null;
    private TextView remoteConfigTextView = null;
    View deviceMask = null;
    private LinearLayout infoLayout = null;
    private TextView infoTextView1 = null;
    private TextView infoTextView2 = null;
    private LinearLayout checkDeviceInfoLayout = null;
    private TextView checkDeviceTextView = null;
    PopupWindow regTypePopup = null;
    Handler handler = new Handler();
    PopupWindow remoteMorePopup = null;
    PopupWindow devicePopup = null;
    /**
     * Positions of the last pick in the online list and in the shared list. Each pick resets the
     * other one to -1, so -1 means nothing was picked from that list.
     */
    public int deviceIndex = -1;
    public int shareDeviceIndex = -1;
    ListView deviceListView = null;
    DdnsDeviceListAdapter deviceAdapter = null;
    /**
     * 0 shows the online device tab and 1 the shared device tab. The shared-list callbacks read it
     * so that a late reply does not overwrite the tab 0 view.
     */
    int selectedTab = 0;
    RadioButton myDeviceRadio = null;
    RadioButton shareDeviceRadio = null;
    LinearLayout emptyLayout = null;
    TextView emptyHintText = null;
    private TextView unloginStatusText = null;
    LinearLayout progressLayout = null;
    TextView refreshLoadingText = null;
    LinearLayout loadingFailLayout = null;
    private RadioGroup loginStatusGroup = null;
    List<ShareDeviceInfo> shareDevices = new ArrayList();
    List<DeviceInfoEx> onlineDeviceList = new ArrayList<>();
    /**
     * Set from launch extras. Either flag forces IP_DOMAIN in add mode, hides the selector arrows
     * or rows, and makes back-press ask before leaving. fromSadp also decides the result sent back
     * to the caller.
     */
    private boolean fromWifiConfig = false;
    boolean fromSadp = false;
    /**
     * 0 is read-only viewing and 1 is editing. It picks the right-button icon and what a tap on
     * that button does.
     */
    int editMode = 0;
    /**
     * 0 add, 1 view, 2 edit, 3 save, as read by refreshView and updateTitle. The initial 1 only
     * lasts when getIntent() returns null; otherwise onCreate overwrites it.
     */
    int action = 1;
    /**
     * Set once AlarmOutputActivity has been launched, and cleared when that screen returns with
     * request code 3.
     */
    boolean alarmOutputChanged = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.localdevice_info_activity);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives 0, so a launch without this key opens in add mode, not view
            // mode.
            this.action = intent.getIntExtra("device_action_key", 0);
            this.fromWifiConfig = intent.getBooleanExtra("from_wifi_config_key", false);
            this.fromSadp = intent.getBooleanExtra("from_sadp_key", false);
        }
        // leftButton, rightButton, titleText and rootLayout come from BaseActivity. Requesting
        // focus on the back button means focus starts there rather than in the first text field.
        leftButton.setBackgroundResource(R.drawable.back_selector);
        leftButton.setFocusable(true);
        leftButton.requestFocus();
        this.deviceNameEdit = (ClearEditText) findViewById(R.id.deviceedit_devicename_editview);
        // MaxLengthWatcher is attached with 32 here, 128 for both address fields, 32 for the user
        // name and 16 for the password. The port field has its own range watcher further down
        // instead.
        this.deviceNameEdit.addTextChangedListener(new unnamed.MaxLengthWatcher(32, this.deviceNameEdit));
        this.regTypeRow = (TableRow) findViewById(R.id.deviceedit_deviceregtype_tablerow);
        this.regTypeLayout = (LinearLayout) findViewById(R.id.deviceedit_deviceregtype_layout);
        this.regTypeTextView = (TextView) findViewById(R.id.deviceedit_deviceregtype_textview);
        this.regTypeArrow = (ImageView) findViewById(R.id.deviceedit_deviceregtype_arrow);
        this.ipDomainAddressRow = (TableRow) findViewById(R.id.deviceedit_ipdomain_address_row);
        this.ipDomainAddressEdit = (ClearEditText) findViewById(R.id.deviceedit_ipdomain_address_editview);
        this.ipDomainAddressEdit.addTextChangedListener(new unnamed.MaxLengthWatcher(128, this.ipDomainAddressEdit));
        this.ddnsAddressRow = (TableRow) findViewById(R.id.deviceedit_ddns_address_row);
        this.ddnsAddressEdit = (ClearEditText) findViewById(R.id.deviceedit_ddns_address_editview);
        this.ddnsAddressEdit.addTextChangedListener(new unnamed.MaxLengthWatcher(128, this.ddnsAddressEdit));
        this.ddnsArrow = (ImageView) findViewById(R.id.deviceedit_ddns_arrow);
        this.ddnsLayout = (LinearLayout) findViewById(R.id.deviceedit_ddns_layout);
        this.ddnsMarkerRow = (TableRow) findViewById(R.id.deviceedit_ddns_marker_row);
        this.ddnsMarkerLabel = (TextView) findViewById(R.id.deviceedit_ddns_marker_textview);
        this.ddnsMarkerValue = (TextView) findViewById(R.id.deviceedit_ddns_marker_tview);
        this.ddnsContainer = (LinearLayout) findViewById(R.id.deviceedit_ddns_layout);
        this.ddnsArrow2 = (ImageView) findViewById(R.id.deviceedit_ddns_arrow);
        // Launches with fromWifiConfig make the selector arrows INVISIBLE (4), which keeps their
        // space in the layout. setFieldsEnabled applies this again on every refresh, so enabling
        // the fields does not bring them back.
        if (this.fromWifiConfig) {
            this.regTypeArrow.setVisibility(4);
            this.ddnsArrow2.setVisibility(4);
        }
        this.ipDomainPortRow = (TableRow) findViewById(R.id.deviceedit_ipdomain_port_row);
        this.ipDomainPortEdit = (ClearEditText) findViewById(R.id.deviceedit_ipdomain_port_editview);
        this.usernameEdit = (ClearEditText) findViewById(R.id.deviceedit_username_editview);
        this.usernameEdit.setText("");
        this.usernameEdit.addTextChangedListener(new unnamed.MaxLengthWatcher(32, this.usernameEdit));
        this.passwordEdit = (ClearEditText) findViewById(R.id.deviceedit_password_editview);
        this.passwordEdit.setText("");
        this.passwordEdit.addTextChangedListener(new unnamed.MaxLengthWatcher(16, this.passwordEdit));
        this.passwordLine = (ImageView) findViewById(R.id.deviceedit_password_line);
        this.channelCountRow = (TableRow) findViewById(R.id.deviceedit_channel_count_tablerow);
        this.channelCountEdit = (ClearEditText) findViewById(R.id.deviceedit_channel_count_editview);
        this.startLiveLayout = (RelativeLayout) findViewById(R.id.deviceconfig_startlive_layout);
        this.startLiveButton = (TextView) findViewById(R.id.deviceedit_startlive_button);
        this.alarmSwitchRow = (TableRow) findViewById(R.id.device_alarm_switch_tablerow);
        this.alarmSwitchLayout = (LinearLayout) findViewById(R.id.device_alarm_switch_layout);
        this.moreImageView = (ImageView) findViewById(R.id.more_imageview);
        this.infoLayout = (LinearLayout) findViewById(R.id.info_layout);
        this.infoTextView1 = (TextView) findViewById(R.id.info_textview1);
        this.infoTextView2 = (TextView) findViewById(R.id.info_textview2);
        this.checkDeviceInfoLayout = (LinearLayout) findViewById(R.id.check_device_info_layout);
        this.checkDeviceTextView = (TextView) findViewById(R.id.check_device_textview);
        // These rows are made INVISIBLE here. setFieldsEnabled later sets the same rows GONE (8)
        // while fromSadp is set, so once the first refresh has run they take no space.
        if (this.fromSadp) {
            this.regTypeRow.setVisibility(4);
            this.channelCountRow.setVisibility(4);
            this.passwordLine.setVisibility(8);
        }
        // One listener serves every top-level control, plus the two tab buttons and the retry text
        // inside the device popup. It branches on which view was tapped, so a new control wired to
        // it needs its own branch.
        this.clickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (v == LocalDeviceInfoActivity.this.leftButton) {
                    LocalDeviceInfoActivity.this.hideSoftInput(v);
                    LocalDeviceInfoActivity.this.confirmExit();
                } else if (v == LocalDeviceInfoActivity.this.rightButton) {
                    if (LocalDeviceInfoActivity.this.editMode == 1) {
                        LocalDeviceInfoActivity.this.action = 3;
                        LocalDeviceInfoActivity.this.refreshView();
                    } else if (LocalDeviceInfoActivity.this.editMode == 0) {
                        LocalDeviceInfoActivity.this.action = 2;
                        LocalDeviceInfoActivity.this.refreshView();
                    }
                } else if (v == LocalDeviceInfoActivity.this.regTypeLayout) {
                    LocalDeviceInfoActivity.this.hideSoftInput(LocalDeviceInfoActivity.this.regTypeTextView);
                    // Preselects the tag that matches the mode now shown. parseRegMode throws if
                    // the text is not one of the three mode strings, and nothing here catches
                    // that.
                    String sel = LocalDeviceInfoActivity.this.regTypeTextView.getText().toString();
                    DeviceConstant.REG_MODE_TYPE_ENUM type = LocalDeviceInfoActivity.parseRegMode(sel);
                    LocalDeviceInfoActivity.this.regTypeDdnsTag.setSelected(false);
                    LocalDeviceInfoActivity.this.regTypeIpDomainTag.setSelected(false);
                    LocalDeviceInfoActivity.this.regTypeIpServerTag.setSelected(false);
                    switch (type) {
                        case DDNS:
                            LocalDeviceInfoActivity.this.regTypeDdnsTag.setSelected(true);
                            break;
                        case IP_DOMAIN:
                            LocalDeviceInfoActivity.this.regTypeIpDomainTag.setSelected(true);
                            break;
                        case IPSERVER:
                            LocalDeviceInfoActivity.this.regTypeIpServerTag.setSelected(true);
                            break;
                    }
                    // The mask is detached first, because addView fails on a view that still has a
                    // parent. showAtLocation with gravity 80 (BOTTOM) anchors the popup to the
                    // bottom of rootLayout, and the mask added after it covers the screen below
                    // the popup.
                    LocalDeviceInfoActivity.removeFromParent(LocalDeviceInfoActivity.this.regTypeMask);
                    LocalDeviceInfoActivity.this.regTypePopup.showAtLocation(LocalDeviceInfoActivity.this.rootLayout, 80, 0, 0);
                    LocalDeviceInfoActivity.this.rootLayout.addView(LocalDeviceInfoActivity.this.regTypeMask);
                    // After 200 ms the popup is resized to the current screen width with
                    // WRAP_CONTENT (-2) height.
                    LocalDeviceInfoActivity.this.handler.postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            LocalDeviceInfoActivity.this.regTypePopup.update(LocalDeviceInfoActivity.this.getResources().getDisplayMetrics().widthPixels, -2);
                        }
                    }, 200L);
                } else if (v == LocalDeviceInfoActivity.this.startLiveButton) {
                    // activateStatus 0 opens ActivateDeviceActivity with request code 1, handled
                    // in onActivityResult. Any other status starts live view instead.
                    if (LocalDeviceInfoActivity.currentDevice.activateStatus == 0) {
                        Intent intent2 = new Intent();
                        intent2.setClass(LocalDeviceInfoActivity.this, ActivateDeviceActivity.class);
                        LocalDeviceInfoActivity.this.startActivityForResult(intent2, 1);
                    } else {
                        // Builds the live-view channel layout from the device's channels, capped
                        // at 32: a device with 40 channels gives entries for the first 32 only,
                        // placed at positions 0 to 31 taken from i. The list is saved through
                        // DeviceResourceCleaner, a LiveViewEvent is posted on the default
                        // EventBus, and RESULT_OK (-1) goes back to the caller before the screen
                        // finishes.
                        List<MemoryChannel> memoryList = new ArrayList<>();
                        List<LocalChannel> channelList = LocalDeviceInfoActivity.currentDevice.getChannels();
                        int i = 0;
                        for (LocalChannel channel : channelList) {
                            if (i == 32) {
                                break;
                            }
                            MemoryChannel memoryChannel = new MemoryChannel(0, channel.deviceId, null, channel.getChannelNo(), channel.getChannelType(), i);
                            memoryList.add(memoryChannel);
                            i++;
                        }
                        DeviceResourceCleaner.getInstance().saveMemoryChannels(memoryList);
                        EventBus.getDefault().post(new LiveViewEvent());
                        LocalDeviceInfoActivity.this.setResult(-1);
                        LocalDeviceInfoActivity.this.finish();
                    }
                } else if (v == LocalDeviceInfoActivity.this.moreImageView) {
                    // Same show sequence as the registration popup: detach the mask, show at the
                    // bottom, add the mask again, then widen after 200 ms.
                    LocalDeviceInfoActivity.removeFromParent(LocalDeviceInfoActivity.this.remoteMoreMask);
                    LocalDeviceInfoActivity.this.remoteMorePopup.showAtLocation(LocalDeviceInfoActivity.this.rootLayout, 80, 0, 0);
                    LocalDeviceInfoActivity.this.rootLayout.addView(LocalDeviceInfoActivity.this.remoteMoreMask);
                    LocalDeviceInfoActivity.this.handler.postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            LocalDeviceInfoActivity.this.remoteMorePopup.update(LocalDeviceInfoActivity.this.getResources().getDisplayMetrics().widthPixels, -2);
                        }
                    }, 200L);
                } else if (v == LocalDeviceInfoActivity.this.ddnsLayout) {
                    // The device list popup uses the same sequence. Its list content is whatever
                    // the last tab switch or onCreate loaded into the adapter.
                    LocalDeviceInfoActivity.removeFromParent(LocalDeviceInfoActivity.this.deviceMask);
                    LocalDeviceInfoActivity.this.devicePopup.showAtLocation(LocalDeviceInfoActivity.this.rootLayout, 80, 0, 0);
                    LocalDeviceInfoActivity.this.rootLayout.addView(LocalDeviceInfoActivity.this.deviceMask);
                    LocalDeviceInfoActivity.this.handler.postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            LocalDeviceInfoActivity.this.devicePopup.update(LocalDeviceInfoActivity.this.getResources().getDisplayMetrics().widthPixels, -2);
                        }
                    }, 200L);
                } else if (v == LocalDeviceInfoActivity.this.alarmSwitchLayout) {
                    // Runs on THREAD_POOL_EXECUTOR, so it is not queued behind other AsyncTasks on
                    // the default serial executor.
                    new AlarmOutputTask(LocalDeviceInfoActivity.this, LocalDeviceInfoActivity.currentDevice).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                } else if (v == LocalDeviceInfoActivity.this.myDeviceRadio) {
                    // Going back to tab 0 recomputes the online list synchronously and stores it
                    // in onlineDeviceList, which item clicks index into. A tap on the tab already
                    // selected does nothing.
                    if (LocalDeviceInfoActivity.this.selectedTab == 1) {
                        LocalDeviceInfoActivity.this.selectedTab = 0;
                        LocalDeviceInfoActivity.this.myDeviceRadio.setTextColor(LocalDeviceInfoActivity.this.getResources().getColor(R.color.white));
                        LocalDeviceInfoActivity.this.shareDeviceRadio.setTextColor(LocalDeviceInfoActivity.this.getResources().getColor(R.color.c4));
                        LocalDeviceInfoActivity.this.emptyLayout.setVisibility(8);
                        LocalDeviceInfoActivity.this.progressLayout.setVisibility(8);
                        LocalDeviceInfoActivity.this.loadingFailLayout.setVisibility(8);
                        List onlineDevices = LocalDeviceInfoActivity.getOnlineDevices();
                        LocalDeviceInfoActivity.this.onlineDeviceList = onlineDevices;
                        // An empty result shows the online empty hint and hides the list.
                        // Otherwise the adapter is refilled with the fresh list and the tab
                        // number, so it knows which item type to draw.
                        if (onlineDevices.size() == 0) {
                            LocalDeviceInfoActivity.this.emptyLayout.setVisibility(0);
                            LocalDeviceInfoActivity.this.emptyHintText.setText(LocalDeviceInfoActivity.this.getResources().getString(R.string.not_add_online_device));
                            LocalDeviceInfoActivity.this.deviceListView.setVisibility(8);
                        } else {
                            LocalDeviceInfoActivity.this.emptyLayout.setVisibility(8);
                            LocalDeviceInfoActivity.this.deviceListView.setVisibility(0);
                            LocalDeviceInfoActivity.this.deviceAdapter.refresh(onlineDevices, LocalDeviceInfoActivity.this.selectedTab);
                            LocalDeviceInfoActivity.this.deviceAdapter.notifyDataSetChanged();
                        }
                    }
                } else if (v == LocalDeviceInfoActivity.this.shareDeviceRadio) {
                    // Switching to tab 1 shows the progress view and requests shared devices from
                    // IGetDomainBiz with arguments 0 and 10. The list view stays hidden until a
                    // reply arrives.
                    if (LocalDeviceInfoActivity.this.selectedTab == 0) {
                        LocalDeviceInfoActivity.this.selectedTab = 1;
                        LocalDeviceInfoActivity.this.myDeviceRadio.setTextColor(LocalDeviceInfoActivity.this.getResources().getColor(R.color.c4));
                        LocalDeviceInfoActivity.this.shareDeviceRadio.setTextColor(LocalDeviceInfoActivity.this.getResources().getColor(R.color.white));
                        LocalDeviceInfoActivity.this.progressLayout.setVisibility(0);
                        LocalDeviceInfoActivity.this.emptyLayout.setVisibility(8);
                        LocalDeviceInfoActivity.this.loadingFailLayout.setVisibility(8);
                        LocalDeviceInfoActivity.this.deviceListView.setVisibility(8);
                        Observable devices = BizFactory.create(IGetDomainBiz.class).getSharedDevice(0, 10).compose(Utils.applySchedulers());
                        devices.subscribe(new Subscriber() {
                            @Override
                            public final void onCompleted() {
                            }

                            @Override
                            public final void onError(Throwable throwable) {
                                // A failure that arrives after the user went back to tab 0 is
                                // dropped, so it cannot cover the online list with the failure
                                // view.
                                if (LocalDeviceInfoActivity.this.selectedTab == 0) {
                                    return;
                                }
                                LocalDeviceInfoActivity.this.progressLayout.setVisibility(8);
                                LocalDeviceInfoActivity.this.emptyLayout.setVisibility(8);
                                LocalDeviceInfoActivity.this.loadingFailLayout.setVisibility(0);
                            }

                            @Override
                            public final void onNext(Object result) {
                                List<ShareDeviceInfo> shareDeviceInfos2 = (List<ShareDeviceInfo>) result;
                                // A null reply keeps the previous contents of shareDevices. A
                                // non-null reply replaces them even when tab 0 is now shown, so a
                                // later item click on tab 1 sees the new data.
                                if (shareDeviceInfos2 != null) {
                                    LocalDeviceInfoActivity.this.shareDevices.clear();
                                    LocalDeviceInfoActivity.this.shareDevices.addAll(shareDeviceInfos2);
                                }
                                if (LocalDeviceInfoActivity.this.selectedTab != 0) {
                                    LocalDeviceInfoActivity.this.loadingFailLayout.setVisibility(8);
                                    LocalDeviceInfoActivity.this.progressLayout.setVisibility(8);
                                    // An empty list shows the shared-device empty hint and hides
                                    // the list. Otherwise the adapter switches to shareDevices for
                                    // tab 1.
                                    if (LocalDeviceInfoActivity.this.shareDevices == null || LocalDeviceInfoActivity.this.shareDevices.size() == 0) {
                                        LocalDeviceInfoActivity.this.emptyLayout.setVisibility(0);
                                        LocalDeviceInfoActivity.this.emptyHintText.setText(LocalDeviceInfoActivity.this.getResources().getString(R.string.not_share_device));
                                        LocalDeviceInfoActivity.this.deviceListView.setVisibility(8);
                                        return;
                                    }
                                    LocalDeviceInfoActivity.this.emptyLayout.setVisibility(8);
                                    LocalDeviceInfoActivity.this.deviceListView.setVisibility(0);
                                    LocalDeviceInfoActivity.this.deviceAdapter.refresh(LocalDeviceInfoActivity.this.shareDevices, LocalDeviceInfoActivity.this.selectedTab);
                                    LocalDeviceInfoActivity.this.deviceAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                } else if (v == LocalDeviceInfoActivity.this.refreshLoadingText) {
                    // The retry text sends the same shared-device request as the tab switch, and
                    // replies are handled the same way. The request goes out whichever tab is
                    // selected; only the callbacks check selectedTab.
                    LocalDeviceInfoActivity.this.progressLayout.setVisibility(0);
                    LocalDeviceInfoActivity.this.emptyLayout.setVisibility(8);
                    LocalDeviceInfoActivity.this.loadingFailLayout.setVisibility(8);
                    LocalDeviceInfoActivity.this.deviceListView.setVisibility(8);
                    Observable devices2 = BizFactory.create(IGetDomainBiz.class).getSharedDevice(0, 10).compose(Utils.applySchedulers());
                    devices2.subscribe(new Subscriber() {
                        @Override
                        public final void onCompleted() {
                        }

                        @Override
                        public final void onError(Throwable throwable) {
                            if (LocalDeviceInfoActivity.this.selectedTab == 0) {
                                return;
                            }
                            LocalDeviceInfoActivity.this.progressLayout.setVisibility(8);
                            LocalDeviceInfoActivity.this.emptyLayout.setVisibility(8);
                            LocalDeviceInfoActivity.this.loadingFailLayout.setVisibility(0);
                        }

                        @Override
                        public final void onNext(Object result) {
                            List<ShareDeviceInfo> shareDeviceInfos2 = (List<ShareDeviceInfo>) result;
                            if (shareDeviceInfos2 != null) {
                                LocalDeviceInfoActivity.this.shareDevices.clear();
                                LocalDeviceInfoActivity.this.shareDevices.addAll(shareDeviceInfos2);
                            }
                            if (LocalDeviceInfoActivity.this.selectedTab != 0) {
                                LocalDeviceInfoActivity.this.loadingFailLayout.setVisibility(8);
                                LocalDeviceInfoActivity.this.progressLayout.setVisibility(8);
                                if (LocalDeviceInfoActivity.this.shareDevices == null || LocalDeviceInfoActivity.this.shareDevices.size() == 0) {
                                    LocalDeviceInfoActivity.this.emptyLayout.setVisibility(0);
                                    LocalDeviceInfoActivity.this.emptyHintText.setText(LocalDeviceInfoActivity.this.getResources().getString(R.string.not_share_device));
                                    LocalDeviceInfoActivity.this.deviceListView.setVisibility(8);
                                    return;
                                }
                                LocalDeviceInfoActivity.this.emptyLayout.setVisibility(8);
                                LocalDeviceInfoActivity.this.deviceListView.setVisibility(0);
                                LocalDeviceInfoActivity.this.deviceAdapter.refresh(LocalDeviceInfoActivity.this.shareDevices, LocalDeviceInfoActivity.this.selectedTab);
                                LocalDeviceInfoActivity.this.deviceAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        };
        leftButton.setOnClickListener(this.clickListener);
        rightButton.setOnClickListener(this.clickListener);
        // Launches flagged fromWifiConfig or fromSadp never get a click listener on the
        // registration-type row, so the mode cannot be changed from this screen.
        if (!this.fromWifiConfig && !this.fromSadp) {
            this.regTypeLayout.setOnClickListener(this.clickListener);
        }
        this.startLiveButton.setOnClickListener(this.clickListener);
        this.moreImageView.setOnClickListener(this.clickListener);
        this.ddnsLayout.setOnClickListener(this.clickListener);
        this.alarmSwitchLayout.setOnClickListener(this.clickListener);
        // Rejects port values outside 1..65535 by restoring the previous text
        this.ipDomainPortEdit.addTextChangedListener(new TextWatcher() {
            // flag is false only for the one afterTextChanged call caused by the setText below, so
            // putting back the old text is not checked again. Example: with 7000 shown, typing 0
            // gives 70000, which is above 65535, so 7000 comes back and the cursor moves to the
            // end. A value of 0 is put back the same way.
            private boolean flag = true;
            private String lastStr;

            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Keeps the text from before every change, so afterTextChanged can put it back.
                this.lastStr = s.toString();
            }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public final void afterTextChanged(Editable s) {
                if (!this.flag) {
                    this.flag = true;
                    return;
                }
                // Empty or non-numeric text makes Integer.valueOf throw, and the exception is
                // swallowed, so clearing the field is allowed. fillDeviceFromForm then turns the
                // empty text into port 0.
                try {
                    int port = Integer.valueOf(s.toString()).intValue();
                    if (port <= 0 || port > 65535) {
                        this.flag = false;
                        LocalDeviceInfoActivity.this.ipDomainPortEdit.setText(this.lastStr);
                        LocalDeviceInfoActivity.this.ipDomainPortEdit.setSelection(LocalDeviceInfoActivity.this.ipDomainPortEdit.length());
                    }
                } catch (Exception e) {
                }
            }
        });
        View regTypeView = LayoutInflater.from(this).inflate(R.layout.localdevice_reg_type_layout, (ViewGroup) null);
        this.regTypeDdnsLayout = (RelativeLayout) regTypeView.findViewById(R.id.reg_type_hiddns_layout);
        this.regTypeDdnsLine = regTypeView.findViewById(R.id.reg_type_hiddns_line);
        // When the build's ddnsType is NO_DDNS, the DDNS option and its divider are hidden from
        // the popup.
        if (ModuleConstant.ddnsType == HikOnlineConstant.DDNS_TYPE_ENUM.NO_DDNS) {
            this.regTypeDdnsLayout.setVisibility(8);
            this.regTypeDdnsLine.setVisibility(8);
        }
        this.regTypeIpDomainLayout = (RelativeLayout) regTypeView.findViewById(R.id.reg_type_ipdomain_layout);
        this.regTypeIpServerLayout = (RelativeLayout) regTypeView.findViewById(R.id.reg_type_ipserver_layout);
        this.regTypeDdnsTag = (ImageView) regTypeView.findViewById(R.id.reg_type_hiddns_tag);
        this.regTypeIpDomainTag = (ImageView) regTypeView.findViewById(R.id.reg_type_ipdomain_tag);
        this.regTypeIpServerTag = (ImageView) regTypeView.findViewById(R.id.reg_type_ipserver_tag);
        this.regTypeCancelButton = (Button) regTypeView.findViewById(R.id.reg_type_cancel);
        // Tapping an option that is not yet selected marks only that tag and shows its rows. It
        // also stores the mode in DeviceRegModeManager, which fillDemoDefaults reads for the next
        // add, and clears a field tied to the old choice. A tap on the option already selected, or
        // on the cancel button, only resizes; this listener never dismisses the popup itself.
        View.OnClickListener rtListener = new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (v == LocalDeviceInfoActivity.this.regTypeDdnsLayout && !LocalDeviceInfoActivity.this.regTypeDdnsTag.isSelected()) {
                    LocalDeviceInfoActivity.this.regTypeDdnsTag.setSelected(true);
                    LocalDeviceInfoActivity.this.regTypeIpDomainTag.setSelected(false);
                    LocalDeviceInfoActivity.this.regTypeIpServerTag.setSelected(false);
                    LocalDeviceInfoActivity.this.showRegMode(DeviceConstant.REG_MODE_TYPE_ENUM.DDNS);
                    DeviceRegModeManager.getInstance().setRegMode(DeviceConstant.REG_MODE_TYPE_ENUM.DDNS.getModeValue());
                    LocalDeviceInfoActivity.this.ddnsMarkerValue.setText("");
                } else if (v == LocalDeviceInfoActivity.this.regTypeIpDomainLayout && !LocalDeviceInfoActivity.this.regTypeIpDomainTag.isSelected()) {
                    LocalDeviceInfoActivity.this.regTypeDdnsTag.setSelected(false);
                    LocalDeviceInfoActivity.this.regTypeIpDomainTag.setSelected(true);
                    LocalDeviceInfoActivity.this.regTypeIpServerTag.setSelected(false);
                    LocalDeviceInfoActivity.this.showRegMode(DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN);
                    DeviceRegModeManager.getInstance().setRegMode(DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN.getModeValue());
                    LocalDeviceInfoActivity.this.ipDomainAddressEdit.setText("");
                } else if (v == LocalDeviceInfoActivity.this.regTypeIpServerLayout && !LocalDeviceInfoActivity.this.regTypeIpServerTag.isSelected()) {
                    LocalDeviceInfoActivity.this.regTypeDdnsTag.setSelected(false);
                    LocalDeviceInfoActivity.this.regTypeIpDomainTag.setSelected(false);
                    LocalDeviceInfoActivity.this.regTypeIpServerTag.setSelected(true);
                    LocalDeviceInfoActivity.this.showRegMode(DeviceConstant.REG_MODE_TYPE_ENUM.IPSERVER);
                    DeviceRegModeManager.getInstance().setRegMode(DeviceConstant.REG_MODE_TYPE_ENUM.IPSERVER.getModeValue());
                    LocalDeviceInfoActivity.this.ddnsAddressEdit.setText("");
                    LocalDeviceInfoActivity.this.ddnsMarkerValue.setText("");
                }
                LocalDeviceInfoActivity.this.handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        LocalDeviceInfoActivity.this.regTypePopup.update(LocalDeviceInfoActivity.this.getResources().getDisplayMetrics().widthPixels, -2);
                    }
                });
            }
        };
        this.regTypeDdnsLayout.setOnClickListener(rtListener);
        this.regTypeIpDomainLayout.setOnClickListener(rtListener);
        this.regTypeIpServerLayout.setOnClickListener(rtListener);
        this.regTypeCancelButton.setOnClickListener(rtListener);
        // Built non-focusable, then made focusable with an empty BitmapDrawable background and
        // outside touches enabled. That is the usual PopupWindow setup for closing on a tap
        // outside it.
        this.regTypePopup = new PopupWindow(regTypeView, getResources().getDisplayMetrics().widthPixels, -2, false);
        this.regTypePopup.setAnimationStyle(R.style.PopupAnimation);
        this.regTypePopup.setFocusable(true);
        this.regTypePopup.setBackgroundDrawable(new BitmapDrawable());
        this.regTypePopup.setOutsideTouchable(true);
        // A full-screen mask shown under the popup while it is open. Tapping it dismisses the
        // popup, and the dismiss listener takes the mask off rootLayout again.
        this.regTypeMask = LayoutInflater.from(this).inflate(R.layout.empty_mask_layout, (ViewGroup) null);
        this.regTypeMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                LocalDeviceInfoActivity.this.regTypePopup.dismiss();
            }
        });
        this.regTypePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public final void onDismiss() {
                LocalDeviceInfoActivity.this.rootLayout.removeView(LocalDeviceInfoActivity.this.regTypeMask);
            }
        });
        View remoteMoreView = LayoutInflater.from(this).inflate(R.layout.localdevice_more_layout, (ViewGroup) null);
        this.remoteConfigLayout = (RelativeLayout) remoteMoreView.findViewById(R.id.remote_config_layout);
        this.remoteControlLayout = (RelativeLayout) remoteMoreView.findViewById(R.id.remote_control_layout);
        this.remoteMoreMask = LayoutInflater.from(this).inflate(R.layout.empty_mask_layout, (ViewGroup) null);
        this.moreCancelButton = (Button) remoteMoreView.findViewById(R.id.more_cancel);
        this.remoteConfigTextView = (TextView) remoteMoreView.findViewById(R.id.remote_config_text);
        // Below API 17, remote configuration is shown disabled with a not-supported suffix, and
        // rmListener returns early when it is tapped.
        if (Build.VERSION.SDK_INT < 17) {
            remoteMoreView.findViewById(R.id.remote_config_text).setEnabled(false);
            remoteMoreView.findViewById(R.id.more_web_tag).setEnabled(false);
            this.remoteConfigTextView.setText(getString(R.string.kRemoteConfig) + "(" + getString(R.string.kSystemVersionNotSupport) + ")");
        }
        // Only remoteControlLayout starts work here: a CheckDeviceTask on the default serial
        // executor. On API 17 and above, a tap on remoteConfigLayout or the cancel button only
        // reapplies the popup size.
        View.OnClickListener rmListener = new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (v == LocalDeviceInfoActivity.this.remoteConfigLayout && Build.VERSION.SDK_INT < 17) {
                    return;
                }
                if (v == LocalDeviceInfoActivity.this.remoteControlLayout) {
                    new CheckDeviceTask(LocalDeviceInfoActivity.this).execute(new Void[0]);
                }
                LocalDeviceInfoActivity.this.handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        LocalDeviceInfoActivity.this.remoteMorePopup.update(LocalDeviceInfoActivity.this.getResources().getDisplayMetrics().widthPixels, -2);
                    }
                });
            }
        };
        this.remoteControlLayout.setOnClickListener(rmListener);
        this.remoteConfigLayout.setOnClickListener(rmListener);
        this.moreCancelButton.setOnClickListener(rmListener);
        this.remoteMorePopup = new PopupWindow(remoteMoreView, getResources().getDisplayMetrics().widthPixels, -2, false);
        this.remoteMorePopup.setFocusable(true);
        this.remoteMorePopup.setBackgroundDrawable(new BitmapDrawable());
        this.remoteMorePopup.setOutsideTouchable(true);
        this.remoteMorePopup.setAnimationStyle(R.style.PopupAnimation);
        this.remoteMoreMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                LocalDeviceInfoActivity.this.remoteMorePopup.dismiss();
            }
        });
        this.remoteMorePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public final void onDismiss() {
                LocalDeviceInfoActivity.this.rootLayout.removeView(LocalDeviceInfoActivity.this.remoteMoreMask);
            }
        });
        View deviceView = LayoutInflater.from(this).inflate(R.layout.localdevice_ddns_layout, (ViewGroup) null);
        this.deviceMask = LayoutInflater.from(this).inflate(R.layout.empty_mask_layout, (ViewGroup) null);
        this.deviceListView = (ListView) deviceView.findViewById(R.id.lv_device);
        this.shareDeviceRadio = (RadioButton) deviceView.findViewById(R.id.share_device_rb);
        this.myDeviceRadio = (RadioButton) deviceView.findViewById(R.id.my_device_rb);
        this.emptyLayout = (LinearLayout) deviceView.findViewById(R.id.ll_empty);
        this.progressLayout = (LinearLayout) deviceView.findViewById(R.id.progress_layout);
        this.refreshLoadingText = (TextView) deviceView.findViewById(R.id.refresh_loading_tv);
        this.loadingFailLayout = (LinearLayout) deviceView.findViewById(R.id.loading_fail_layout);
        this.emptyHintText = (TextView) deviceView.findViewById(R.id.empty_hint_tv);
        this.loginStatusGroup = (RadioGroup) deviceView.findViewById(R.id.login_status);
        this.unloginStatusText = (TextView) deviceView.findViewById(R.id.unlogin_status);
        // Shows either the login-status tab group or the plain unlogin label, depending on
        // CallModeUtil.isCallEnabled().
        if (CallModeUtil.INSTANCE.isCallEnabled()) {
            this.loginStatusGroup.setVisibility(0);
            this.unloginStatusText.setVisibility(8);
        } else {
            this.loginStatusGroup.setVisibility(8);
            this.unloginStatusText.setVisibility(0);
        }
        this.shareDeviceRadio.setOnClickListener(this.clickListener);
        this.myDeviceRadio.setOnClickListener(this.clickListener);
        this.refreshLoadingText.setOnClickListener(this.clickListener);
        // The device popup starts on tab 0, with the online list computed once here. Tab switches
        // refill the adapter later.
        this.selectedTab = 0;
        final List<DeviceInfoEx> onlineDevices = getOnlineDevices();
        this.onlineDeviceList = onlineDevices;
        this.deviceAdapter = new DdnsDeviceListAdapter(this, onlineDevices, this.selectedTab);
        this.deviceListView.setAdapter(this.deviceAdapter);
        this.deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Tab 0 indexes the online device list last loaded into the adapter. Tab 1
                // indexes shareDevices.
                if (LocalDeviceInfoActivity.this.selectedTab == 0) {
                    // The marker shows bo.a and the channel count shows getCameraCount().
                    // fillDeviceFromForm later finds the device again by comparing that marker
                    // text with bo.a.
                    LocalDeviceInfoActivity.this.ddnsMarkerValue.setText(new StringBuilder().append(LocalDeviceInfoActivity.this.onlineDeviceList.get(position).bo.a).toString());
                    LocalDeviceInfoActivity.this.channelCountEdit.setText(new StringBuilder().append(LocalDeviceInfoActivity.this.onlineDeviceList.get(position).getCameraCount()).toString());
                    LocalDeviceInfoActivity.this.selectedDevice = LocalDeviceInfoActivity.this.onlineDeviceList.get(position);
                    LocalDeviceInfoActivity.this.selectedShareDevice = null;
                    LocalDeviceInfoActivity.this.deviceIndex = position;
                    LocalDeviceInfoActivity.this.shareDeviceIndex = -1;
                } else {
                    // For a shared pick, the marker shows the device's domain and the channel
                    // count is left as it was.
                    LocalDeviceInfoActivity.this.selectedShareDevice = LocalDeviceInfoActivity.this.shareDevices.get(position);
                    LocalDeviceInfoActivity.this.ddnsMarkerValue.setText(LocalDeviceInfoActivity.this.selectedShareDevice.getDomain());
                    LocalDeviceInfoActivity.this.selectedShareDevice = LocalDeviceInfoActivity.this.shareDevices.get(position);
                    LocalDeviceInfoActivity.this.selectedDevice = null;
                    LocalDeviceInfoActivity.this.shareDeviceIndex = position;
                    LocalDeviceInfoActivity.this.deviceIndex = -1;
                }
                // Every pick closes the popup, and its dismiss listener also removes deviceMask
                // from rootLayout.
                LocalDeviceInfoActivity.this.devicePopup.dismiss();
            }
        });
        // With no online devices, the popup opens on the empty hint with the list hidden.
        if (onlineDevices.size() == 0) {
            this.emptyLayout.setVisibility(0);
            this.loadingFailLayout.setVisibility(8);
            this.emptyHintText.setText(getResources().getString(R.string.not_add_online_device));
            this.deviceListView.setVisibility(8);
        }
        this.devicePopup = new PopupWindow(deviceView, getResources().getDisplayMetrics().widthPixels, -2, false);
        this.devicePopup.setAnimationStyle(R.style.PopupAnimation);
        this.devicePopup.setFocusable(true);
        this.devicePopup.setBackgroundDrawable(new BitmapDrawable());
        this.devicePopup.setOutsideTouchable(true);
        this.deviceMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                LocalDeviceInfoActivity.this.devicePopup.dismiss();
            }
        });
        this.devicePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public final void onDismiss() {
                LocalDeviceInfoActivity.this.rootLayout.removeView(LocalDeviceInfoActivity.this.deviceMask);
            }
        });
        // Fills the form according to action. It must run after all the views and popups above
        // exist, because refreshView and its helpers touch many of them.
        refreshView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 comes from ActivateDeviceActivity: on RESULT_OK the form refreshes, then
        // activate_status 0 shows a success toast and any other value an already-activated toast.
        // Request 2 reloads the password field from currentDevice. Request 3, used for
        // AlarmOutputActivity, clears alarmOutputChanged whatever the result code.
        switch (requestCode) {
            case 1:
                if (resultCode == -1) {
                    refreshView();
                    if (data != null) {
                        int activateStatus = data.getIntExtra("activate_status", 0);
                        if (activateStatus == 0) {
                            CustomToast.makeText(this, R.string.kActivateSuccessful, 0).show();
                            return;
                        } else {
                            CustomToast.makeText(this, R.string.kAlreadyActivate, 0).show();
                            return;
                        }
                    }
                    return;
                }
                return;
            case 2:
                this.passwordEdit.setText(currentDevice.getPassword());
                return;
            case 3:
                this.alarmOutputChanged = false;
                return;
            default:
                return;
        }
    }

    /**
     * Must be called before this screen starts; refreshView finishes the screen when the device is
     * null.
     */
    public static void setCurrentDevice(LocalDevice device) {
        currentDevice = device;
    }

    public static LocalDevice getCurrentDevice() {
        return currentDevice;
    }

    private void hideSoftInput(View view) {
        // "input_method" is the INPUT_METHOD_SERVICE name, and flag 2 is HIDE_NOT_ALWAYS. The
        // keyboard is only asked to hide when an input method is active.
        InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService("input_method");
        if (mInputMethodManager.isActive()) {
            mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 2);
        }
    }

    /**
     * Central dispatcher for action. The start layout and alarm row are hidden first, and only
     * updateStartButton can show them again, which it does in view mode. Case 3 returns before
     * refreshHeader; SaveDeviceTask later sets action to 1 and calls back here, and that refresh
     * updates the header. Values outside 0 to 3 leave the form unchanged.
     */
    final void refreshView() {
        if (currentDevice == null) {
            finish();
            return;
        }
        this.startLiveLayout.setVisibility(8);
        this.alarmSwitchRow.setVisibility(8);
        switch (this.action) {
            case 0:
                // Add mode: an editable form with default values and clickable selectors.
                setEditMode(1);
                fillDemoDefaults();
                setFieldsEnabled(true);
                updateStartButton();
                this.regTypeLayout.setClickable(true);
                this.ddnsContainer.setClickable(true);
                break;
            case 1:
                // View mode: the stored values, read-only fields and selectors that do not react
                // to taps.
                setEditMode(0);
                loadDeviceInfo();
                setFieldsEnabled(false);
                updateStartButton();
                this.regTypeLayout.setClickable(false);
                this.ddnsContainer.setClickable(false);
                break;
            // Edit mode keeps whatever the form already shows and only unlocks it, so values
            // loaded in view mode carry over.
            case 2:
                setEditMode(1);
                setFieldsEnabled(true);
                updateStartButton();
                this.regTypeLayout.setClickable(true);
                this.ddnsContainer.setClickable(true);
                break;
            case 3:
                saveDevice();
                return;
            default:
                return;
        }
        refreshHeader();
    }

    /**
     * Steps in order: hide the keyboard, read the form into a temporary device, reject port 0,
     * decide add or update, validate with checkDevice, then copy into currentDevice and save in
     * the background. A failed check shows the error code from AppErrorManager and returns before
     * anything is copied, so currentDevice keeps its old values.
     */
    private void saveDevice() {
        hideSoftInput(rightButton);
        LocalDevice tmpDev = new LocalDevice();
        fillDeviceFromForm(tmpDev);
        // Port 0 means the form gave no usable port. The save stops here, before any state
        // changes.
        if (tmpDev.port == 0) {
            WidgetHelper.showToast(this, getString(R.string.kErrorDevicePortNull));
            return;
        }
        boolean needAdd = false;
        // dbId 0 marks a device that is not yet stored, so SaveDeviceTask adds it before logging
        // in. Otherwise the temporary copy takes the existing dbId, so checkDevice judges it as an
        // update.
        if (0 == currentDevice.getDbId()) {
            needAdd = true;
        } else {
            tmpDev.setDbId(currentDevice.getDbId());
        }
        if (!LocalDeviceManagerImpl.getInstance().checkDevice(tmpDev, needAdd)) {
            WidgetHelper.showErrorToast(this, AppErrorManager.getInstance().getErrorCode());
            return;
        }
        // Clearing fromWifiConfig after a valid save means later refreshes show the selector
        // arrows again. Back-press then asks for confirmation only if fromSadp is still set.
        if (this.fromWifiConfig) {
            this.fromWifiConfig = false;
        }
        copyDeviceInfo(tmpDev, currentDevice);
        new SaveDeviceTask(this, currentDevice, needAdd).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Only view mode (editMode 0) shows the live-view button and the alarm row; edit mode hides
     * them and the info banner. activateStatus -1 and 1 offer live view, and 0 offers activation
     * with a not-activated note. Any other value leaves the button and banner as they were.
     */
    private void updateStartButton() {
        if (this.editMode == 0) {
            this.startLiveLayout.setVisibility(0);
            this.alarmSwitchRow.setVisibility(0);
            switch (currentDevice.activateStatus) {
                case -1:
                    this.startLiveButton.setText(R.string.kStartLiveView);
                    this.startLiveButton.setTextColor(getResources().getColor(R.color.common_color_black));
                    this.infoLayout.setVisibility(8);
                    break;
                case 0:
                    this.startLiveButton.setText(R.string.kActivate);
                    this.startLiveButton.setTextColor(getResources().getColor(R.color.bg_title_color));
                    this.infoLayout.setVisibility(0);
                    this.infoTextView1.setVisibility(0);
                    this.infoTextView1.setText(R.string.kNotActivate);
                    this.infoTextView2.setVisibility(8);
                    break;
                case 1:
                    this.startLiveButton.setText(R.string.kStartLiveView);
                    this.startLiveButton.setTextColor(getResources().getColor(R.color.common_color_black));
                    // Rates the stored password with MobileUtility.checkPasswordLevel, passing
                    // admin as the second argument. Level 0 shows the danger label, 1 the weak
                    // label, and any other level hides the banner.
                    int level = MobileUtility.getInstance().checkPasswordLevel(currentDevice.getPassword(), "admin");
                    if (level == 0) {
                        this.infoLayout.setVisibility(0);
                        this.infoTextView1.setVisibility(0);
                        String passwordLevel = getResources().getString(R.string.kPasswordLevel) + ":";
                        this.infoTextView1.setText(passwordLevel);
                        this.infoTextView2.setVisibility(0);
                        this.infoTextView2.setText(R.string.kDanger);
                        break;
                    } else if (1 == level) {
                        this.infoLayout.setVisibility(0);
                        this.infoTextView1.setVisibility(0);
                        String passwordLevel2 = getResources().getString(R.string.kPasswordLevel) + ":";
                        this.infoTextView1.setText(passwordLevel2);
                        this.infoTextView2.setVisibility(0);
                        this.infoTextView2.setText(R.string.kWeak);
                        break;
                    } else {
                        this.infoLayout.setVisibility(8);
                        break;
                    }
            }
        } else {
            this.startLiveLayout.setVisibility(8);
            this.alarmSwitchRow.setVisibility(8);
            this.infoLayout.setVisibility(8);
        }
    }

    /**
     * Copies name, registration mode, both addresses, marker, ports, user name and password from
     * the form copy into the stored device. Channels, subSerial and deviceType of the target are
     * left as they were. The target is then passed to updateDevice.
     */
    private static void copyDeviceInfo(LocalDevice from, LocalDevice to) {
        from.getName().equals(to.getName());
        to.setName(from.getName());
        to.regMode = from.regMode;
        to.address = from.address;
        to.ddnsAddress = from.ddnsAddress;
        to.ddnsMarker = from.ddnsMarker;
        to.port = from.port;
        to.serverPort = from.serverPort;
        to.setUserName(from.getUserName());
        to.setPassword(from.getPassword());
        LocalDeviceManagerImpl.getInstance().updateDevice(to);
    }

    /**
     * The title follows action and the right-button icon follows editMode, so both must be set
     * before this runs.
     */
    private void refreshHeader() {
        updateTitle();
        updateEditButton();
    }

    private void fillDemoDefaults() {
        // Pick the first "Demo NN" name that no saved device uses yet
        String demoName;
        int index = 0;
        boolean nameUsed;
        do {
            // With N stored devices, candidates 1 to N+1 are tried in order and the first free
            // name is used. Example: N = 2 and the names for 1 and 2 are both taken, so index 3 is
            // tried and kept. If every candidate is taken, the name is left empty.
            if (index >= LocalDeviceManagerImpl.getInstance().getDeviceCount() + 1) {
                demoName = "";
                break;
            }
            index++;
            demoName = "Demo " + StringUtil.formatNumber(index);
            nameUsed = false;
            for (LocalDevice device : LocalDeviceManagerImpl.getInstance().getDevices()) {
                if (demoName.equals(device.getName())) {
                    nameUsed = true;
                    break;
                }
            }
        } while (nameUsed);
        this.deviceNameEdit.setText(demoName);
        // The mode remembered by DeviceRegModeManager decides which rows show. Launches flagged
        // fromWifiConfig or fromSadp instead prefill name, address and port from currentDevice and
        // force IP_DOMAIN.
        int regMode = DeviceRegModeManager.getInstance().getRegMode();
        this.ipDomainAddressEdit.setText("");
        this.ddnsAddressEdit.setText("");
        // A new device starts with port text 8000 and one channel.
        this.ipDomainPortEdit.setText("8000");
        this.usernameEdit.setText("");
        this.passwordEdit.setText("");
        this.channelCountEdit.setText("1");
        if (this.fromWifiConfig) {
            this.deviceNameEdit.setText(currentDevice.address);
            this.ipDomainAddressEdit.setText(currentDevice.address);
            this.ipDomainPortEdit.setText(String.valueOf(currentDevice.port));
            showRegMode(DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN);
        } else if (this.fromSadp) {
            this.deviceNameEdit.setText(String.valueOf(currentDevice.address));
            this.ipDomainAddressEdit.setText(currentDevice.address);
            this.ipDomainPortEdit.setText(String.valueOf(currentDevice.port));
            showRegMode(DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN);
        } else {
            showRegMode(DeviceConstant.REG_MODE_TYPE_ENUM.getMode(regMode));
        }
    }

    /**
     * Detaches a view from its parent so it can be added again; a view with no parent is left
     * alone.
     */
    private static void removeFromParent(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
    }

    /**
     * Copies each stored field of currentDevice into the form. The channel field shows the size of
     * the channel list, not a stored count. showRegMode runs last so the visible rows match the
     * stored mode.
     */
    private void loadDeviceInfo() {
        if (currentDevice == null) {
            finish();
            return;
        }
        String name = currentDevice.getName();
        DeviceConstant.REG_MODE_TYPE_ENUM regMode = currentDevice.regMode;
        String ipDomainAddress = currentDevice.address;
        String ddnsAddress = currentDevice.ddnsAddress;
        String ddnsMarker = currentDevice.ddnsMarker;
        int port = currentDevice.port;
        String username = currentDevice.getUserName();
        String password = currentDevice.getPassword();
        int channelCount = currentDevice.getChannels().size();
        this.deviceNameEdit.setText(name);
        this.ipDomainAddressEdit.setText(ipDomainAddress);
        this.ddnsAddressEdit.setText(ddnsAddress);
        this.ddnsMarkerValue.setText(ddnsMarker);
        this.ipDomainPortEdit.setText(String.valueOf(port));
        this.usernameEdit.setText(username);
        this.passwordEdit.setText(password);
        this.channelCountEdit.setText(String.valueOf(channelCount));
        showRegMode(regMode);
    }

    /**
     * Keeps devices whose bo is set, whose port field (d when bo.b is 0, otherwise e) is non-zero,
     * whose getCameraCount() is positive, and whose bo.a is not empty. The result is a new list each call, in
     * the order of the sorted device list.
     */
    static List<DeviceInfoEx> getOnlineDevices() {
        boolean mapMode;
        List<DeviceInfoEx> sourceList = DeviceManager.getInstance().getSortedDeviceList();
        List<DeviceInfoEx> targetList = new ArrayList<>();
        for (int i = 0; i < sourceList.size(); i++) {
            LogUtil.debugLog("loacalActivity", "initDDNSPopwindow: " + sourceList.get(i));
            if (sourceList.get(i).bo != null) {
                // When bo.b is 0 the port check reads bo.d, otherwise bo.e. fillDeviceFromForm
                // uses the same choice when it takes the port.
                if (sourceList.get(i).bo.b == 0) {
                    mapMode = sourceList.get(i).bo.d != 0;
                } else {
                    mapMode = sourceList.get(i).bo.e != 0;
                }
                if (mapMode && sourceList.get(i).getCameraCount() > 0 && sourceList.get(i).bo != null && !TextUtils.isEmpty(sourceList.get(i).bo.a)) {
                    targetList.add(sourceList.get(i));
                }
            }
        }
        return targetList;
    }

    /**
     * IP_DOMAIN has no marker row, so its label stays empty.
     */
    private String getRegModeLabel(DeviceConstant.REG_MODE_TYPE_ENUM mode) {
        String typeLabel = "";
        switch (mode) {
            case DDNS:
                typeLabel = getString(R.string.kDeviceDomain);
                break;
            case IPSERVER:
                typeLabel = getString(R.string.kDeviceIdentity);
                break;
        }
        return typeLabel;
    }

    /**
     * Switches the visible rows for the mode, then sets the marker label and the selector text.
     * parseRegMode later reads that text back, so both sides must use the same getModeStr()
     * strings.
     */
    private void showRegMode(DeviceConstant.REG_MODE_TYPE_ENUM mode) {
        switch (mode) {
            case DDNS:
                showDdnsFields();
                break;
            case IP_DOMAIN:
                showIpDomainFields();
                break;
            case IPSERVER:
                showIpServerFields();
                break;
        }
        this.ddnsMarkerLabel.setText(getRegModeLabel(mode));
        this.regTypeTextView.setText(mode.getModeStr());
    }

    /**
     * IP_DOMAIN shows only the typed address and port rows.
     */
    private void showIpDomainFields() {
        this.ipDomainAddressRow.setVisibility(0);
        this.ipDomainPortRow.setVisibility(0);
        this.ddnsAddressRow.setVisibility(8);
        this.ddnsMarkerRow.setVisibility(8);
    }

    /**
     * DDNS shows only the marker row, which is filled by a pick from the device popup.
     */
    private void showDdnsFields() {
        this.ddnsMarkerRow.setVisibility(0);
        this.ddnsAddressRow.setVisibility(8);
        this.ipDomainAddressRow.setVisibility(8);
        this.ipDomainPortRow.setVisibility(8);
    }

    /**
     * IPSERVER shows the server address and marker rows. The port row is hidden, but its text
     * still feeds fillDeviceFromForm.
     */
    private void showIpServerFields() {
        this.ddnsAddressRow.setVisibility(0);
        this.ddnsMarkerRow.setVisibility(0);
        this.ipDomainAddressRow.setVisibility(8);
        this.ipDomainPortRow.setVisibility(8);
    }

    /**
     * editMode 0 shows the edit icon and 1 the save icon, matching what a tap on the right button
     * will do.
     */
    private void updateEditButton() {
        switch (this.editMode) {
            case 0:
                rightButton.setBackgroundResource(R.drawable.device_edit_s);
                return;
            case 1:
                rightButton.setBackgroundResource(R.drawable.device_save_s);
                return;
            default:
                return;
        }
    }

    /**
     * Action 3 shows the same device-info title as viewing; the header is only refreshed after the
     * save finishes.
     */
    private void updateTitle() {
        switch (this.action) {
            case 0:
                titleText.setText(R.string.kAddDevice);
                return;
            case 1:
            case 3:
                titleText.setText(R.string.kDeviceInfo);
                return;
            case 2:
                titleText.setText(R.string.kEditDevice);
                return;
            default:
                return;
        }
    }

    /**
     * Locks or unlocks the text fields; the channel count field keeps its state. The arrows are
     * INVISIBLE (4) when locked or on fromWifiConfig launches, and VISIBLE otherwise. fromSadp
     * launches hide the registration and channel rows with GONE and keep address and port locked
     * even in edit mode; other launches show those rows again.
     */
    private void setFieldsEnabled(boolean enabled) {
        this.deviceNameEdit.setEnabled(enabled);
        this.regTypeTextView.setEnabled(enabled);
        this.ipDomainAddressEdit.setEnabled(enabled);
        this.ddnsAddressEdit.setEnabled(enabled);
        this.ddnsMarkerValue.setEnabled(enabled);
        this.ipDomainPortEdit.setEnabled(enabled);
        this.usernameEdit.setEnabled(enabled);
        this.passwordEdit.setEnabled(enabled);
        if (this.fromWifiConfig) {
            this.regTypeArrow.setVisibility(4);
            this.ddnsArrow2.setVisibility(4);
        } else {
            this.regTypeArrow.setVisibility(enabled ? 0 : 4);
            this.ddnsArrow2.setVisibility(enabled ? 0 : 4);
        }
        if (this.fromSadp) {
            this.regTypeRow.setVisibility(8);
            this.channelCountRow.setVisibility(8);
            this.ipDomainAddressEdit.setEnabled(false);
            this.ipDomainPortEdit.setEnabled(false);
            return;
        }
        this.regTypeRow.setVisibility(0);
        this.channelCountRow.setVisibility(0);
    }

    /**
     * Reads the form into target. In IP_DOMAIN and IPSERVER mode, address and port are the typed
     * values. In DDNS mode they are replaced from the device picked in the popup; if nothing was
     * picked, they stay as typed in the hidden rows.
     */
    private void fillDeviceFromForm(LocalDevice target) {
        String name = this.deviceNameEdit.getText().toString();
        DeviceConstant.REG_MODE_TYPE_ENUM regMode = parseRegMode(this.regTypeTextView.getText().toString());
        int port = 0;
        String ipDomainAddress = this.ipDomainAddressEdit.getText().toString().trim();
        String ddnsAddress = this.ddnsAddressEdit.getText().toString().trim();
        String ddnsMarker = this.ddnsMarkerValue.getText().toString().trim();
        String portStr = this.ipDomainPortEdit.getText().toString();
        if (DeviceConstant.REG_MODE_TYPE_ENUM.DDNS == regMode) {
            // For an online pick with an empty marker, the picked device gives address and port
            // directly. Otherwise every online device whose bo.a equals the marker overwrites
            // them, so the last match wins, and with no match the typed values stay.
            if (this.selectedDevice != null) {
                // The online list is recomputed here instead of reusing onlineDeviceList, so the
                // match is made against current data.
                List<DeviceInfoEx> deviceList = getOnlineDevices();
                if (TextUtils.isEmpty(this.ddnsMarkerValue.getText().toString().trim())) {
                    if (this.selectedDevice != null) {
                        ipDomainAddress = this.selectedDevice.getNetAddress();
                        if (this.selectedDevice.bo.b == 0) {
                            portStr = this.selectedDevice.bo.d + "";
                        } else {
                            portStr = this.selectedDevice.bo.e + "";
                        }
                    }
                } else {
                    for (int i = 0; i < deviceList.size(); i++) {
                        if (ddnsMarker.equals(deviceList.get(i).bo.a)) {
                            ipDomainAddress = deviceList.get(i).getNetAddress();
                            if (deviceList.get(i).bo.b == 0) {
                                portStr = deviceList.get(i).bo.d + "";
                            } else {
                                portStr = deviceList.get(i).bo.e + "";
                            }
                        }
                    }
                }
            } else if (this.selectedShareDevice != null) {
                ipDomainAddress = this.selectedShareDevice.getNatIp();
                if (this.selectedShareDevice.getUpnpMappingMode() == 0) {
                    portStr = this.selectedShareDevice.getHiddnsCmdPort() + "";
                } else {
                    portStr = this.selectedShareDevice.getMappingHiddnsCmdPort() + "";
                }
            }
        }
        // An empty or non-numeric port string leaves port at 0, which saveDevice rejects with
        // kErrorDevicePortNull.
        if (!TextUtils.isEmpty(portStr) && TextUtils.isDigitsOnly(portStr)) {
            port = Integer.valueOf(portStr).intValue();
        }
        // serverPort is always 7071, whatever the mode.
        int ddnsPort = 7071;
        String deviceUsername = this.usernameEdit.getText().toString();
        String devicePassword = this.passwordEdit.getText().toString();
        target.setName(name);
        target.regMode = regMode;
        target.address = ipDomainAddress;
        target.ddnsAddress = ddnsAddress;
        target.ddnsMarker = ddnsMarker;
        target.port = port;
        target.serverPort = ddnsPort;
        target.setUserName(deviceUsername);
        target.setPassword(devicePassword);
        // deviceType is always 0 for a device saved from this form.
        target.deviceType = 0;
    }

    /**
     * Entering any mode hides the check-result banner left by an earlier login attempt.
     */
    private void setEditMode(int mode) {
        this.editMode = mode;
        this.checkDeviceInfoLayout.setVisibility(8);
    }

    /**
     * Returns the mode whose getModeStr() equals the given text, searching regModeTypes in order.
     * Text that matches none of them throws a RuntimeException, which neither the click handler
     * nor fillDeviceFromForm catches.
     */
    private static DeviceConstant.REG_MODE_TYPE_ENUM parseRegMode(String deviceRegType) {
        DeviceConstant.REG_MODE_TYPE_ENUM[] arr$ = regModeTypes;
        for (DeviceConstant.REG_MODE_TYPE_ENUM regMode : arr$) {
            if (regMode.getModeStr().equals(deviceRegType)) {
                return regMode;
            }
        }
        throw new RuntimeException("注册类型不正确");
    }

    /**
     * Launches flagged fromWifiConfig or fromSadp ask before leaving. On confirm, fromSadp returns
     * RESULT_OK with device_add_status 1, and the other case just finishes. Ordinary launches
     * finish at once with no result set.
     */
    final void confirmExit() {
        if (this.fromWifiConfig || this.fromSadp) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.kPrompt);
            builder.setMessage(getResources().getString(R.string.kCancleConfig));
            builder.setPositiveButton(R.string.kConfirm, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int whichButton) {
                    if (LocalDeviceInfoActivity.this.fromSadp) {
                        Intent intent = new Intent();
                        intent.putExtra("device_add_status", 1);
                        LocalDeviceInfoActivity.this.setResult(-1, intent);
                        LocalDeviceInfoActivity.this.finish();
                        return;
                    }
                    LocalDeviceInfoActivity.this.finish();
                }
            });
            builder.setNegativeButton(R.string.kCancel, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
            return;
        }
        finish();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // 4 is KEYCODE_BACK. The key is consumed and goes through confirmExit instead of the
        // default finish.
        if (4 == keyCode) {
            confirmExit();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Checks whether currentDevice can be reached, for the remote-control action. On success only
     * the dialog closes; failures are reported in onPostExecute by error code.
     */
    final class CheckDeviceTask extends AsyncTask<Void, Integer, Boolean> {
        private Dialog progressDialog;
        private Context context = null;
        private LocalDevice device = null;
        private int errorCode;
        private boolean isOnline = false;
        private boolean hikOnlineResult = false;

        CheckDeviceTask(Context context) {
            this.context = context;
        }

        @Override
        protected final void onPreExecute() {
            // The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it.
            this.progressDialog = new LoadingDialog(this.context);
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }

        @Override
        protected final Boolean doInBackground(Void[] voidArr) {
            // Reads the static device on the worker thread. A successful login is followed by
            // prepareDevice. On failure the error code comes from AppErrorManager, and code 96
            // also triggers an online status query whose boolean result decides how the error is
            // shown.
            this.device = LocalDeviceInfoActivity.currentDevice;
            this.isOnline = DdnsManager.getInstance().loginDevice(this.device);
            if (this.isOnline) {
                DdnsManager.getInstance().prepareDevice(this.device);
                return Boolean.valueOf(this.isOnline);
            }
            this.errorCode = AppErrorManager.getInstance().getErrorCode();
            if (96 == this.errorCode) {
                this.hikOnlineResult = HikOnlineBusiness.getInstance().queryDeviceStatus(this.device);
            }
            return false;
        }

        @Override
        protected final void onPostExecute(Boolean bool) {
            this.progressDialog.dismiss();
            // Nothing is shown when login succeeded. Code 250 opens the activation dialog, and 96
            // with a successful status query shows the check-result banner plus a message that
            // depends on the state. Every other failure shows the generic error toast.
            if (!this.isOnline) {
                if (250 == this.errorCode) {
                    ActivateDeviceDialogBuilder.build(LocalDeviceInfoActivity.this).show();
                    return;
                } else if (96 != this.errorCode || !this.hikOnlineResult) {
                    WidgetHelper.showErrorToast(this.context, this.errorCode);
                    return;
                } else {
                    LocalDeviceInfoActivity.this.checkDeviceInfoLayout.setVisibility(0);
                    // NOT_IN_CURRENT_AREA sets the banner text to the area-mismatch string, and
                    // UN_EXIST shows the banner with no toast. NORMAL, OFFLINE and any other state
                    // add the error toast.
                    switch (this.device.hikOnlineState) {
                        case NORMAL:
                            WidgetHelper.showErrorToast(this.context, this.errorCode);
                            break;
                        case UN_EXIST:
                            break;
                        case OFFLINE:
                            WidgetHelper.showErrorToast(this.context, this.errorCode);
                            break;
                        case NOT_IN_CURRENT_AREA:
                            LocalDeviceInfoActivity.this.checkDeviceTextView.setText(R.string.kAreaNotCompare);
                            break;
                        default:
                            WidgetHelper.showErrorToast(this.context, this.errorCode);
                            break;
                    }
                    this.hikOnlineResult = false;
                    return;
                }
            }
        }
    }

    /**
     * Adds the device if needed and logs in to it, after saveDevice has copied the form into it.
     * It then returns the screen to view mode.
     */
    final class SaveDeviceTask extends AsyncTask<Void, Integer, Boolean> {
        private Dialog progressDialog;
        private int errorCode;
        private boolean needAdd = false;
        private LocalDevice device = null;
        private boolean hikOnlineResult = false;
        private Context context = null;

        SaveDeviceTask(Context context, LocalDevice device, boolean needAdd) {
            this.context = context;
            this.device = device;
            this.needAdd = needAdd;
        }

        @Override
        protected final void onPreExecute() {
            this.progressDialog = new LoadingDialog(this.context);
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }

        @Override
        protected final Boolean doInBackground(Void[] voidArr) {
            // A new device takes its subSerial from whichever popup pick is set, then is added
            // through LocalDeviceManagerImpl. If adding fails, the task returns false without
            // trying to log in.
            if (this.needAdd) {
                if (LocalDeviceInfoActivity.this.selectedDevice != null) {
                    this.device.subSerial = LocalDeviceInfoActivity.this.selectedDevice.getDeviceSerial();
                } else if (LocalDeviceInfoActivity.this.selectedShareDevice != null) {
                    this.device.subSerial = LocalDeviceInfoActivity.this.selectedShareDevice.getSubSerial();
                }
                boolean ret = LocalDeviceManagerImpl.getInstance().addDevice(this.device);
                if (!ret) {
                    return false;
                }
            }
            // Here prepareDevice runs before login; CheckDeviceTask runs it only after a
            // successful login. On success the DDNS info is updated and then saved. On failure the
            // error code and, for 96, the online status are kept for onPostExecute.
            DdnsManager.getInstance().prepareDevice(this.device);
            boolean isOnline = DdnsManager.getInstance().loginDevice(this.device);
            if (isOnline) {
                DdnsManager.getInstance().updateDdnsInfo(this.device);
                DdnsManager.getInstance().saveDdnsInfo(this.device);
            } else {
                this.errorCode = AppErrorManager.getInstance().getErrorCode();
                if (96 == this.errorCode) {
                    this.hikOnlineResult = HikOnlineBusiness.getInstance().queryDeviceStatus(this.device);
                }
            }
            return Boolean.valueOf(isOnline);
        }

        @Override
        protected final void onPostExecute(Boolean bool) {
            Boolean b = bool;
            // A fromSadp launch ends here whatever the login result, sending device_add_status 0
            // with RESULT_OK; a confirmed exit from confirmExit sends 1 instead. The flag is
            // cleared first.
            if (LocalDeviceInfoActivity.this.fromSadp) {
                LocalDeviceInfoActivity.this.fromSadp = false;
                Intent intent = new Intent();
                intent.putExtra("device_add_status", 0);
                this.progressDialog.dismiss();
                LocalDeviceInfoActivity.this.setResult(-1, intent);
                LocalDeviceInfoActivity.this.finish();
                return;
            }
            this.progressDialog.dismiss();
            // Otherwise the screen returns to view mode and shows the saved values before any
            // message appears.
            LocalDeviceInfoActivity.this.setEditMode(0);
            LocalDeviceInfoActivity.this.action = 1;
            LocalDeviceInfoActivity.this.refreshView();
            if (b.booleanValue()) {
                // A successful login with the factory user name and password pair checked here
                // shows a warning toast.
                if ("admin".equals(this.device.getUserName()) && "12345".equals(this.device.getPassword())) {
                    WidgetHelper.showToast(LocalDeviceInfoActivity.this, LocalDeviceInfoActivity.this.getString(R.string.kDefaultPasswordWarning));
                }
            } else if (250 == this.errorCode) {
                ActivateDeviceDialogBuilder.build(LocalDeviceInfoActivity.this).show();
            } else if (96 == this.errorCode && this.hikOnlineResult) {
                LocalDeviceInfoActivity.this.checkDeviceInfoLayout.setVisibility(0);
                switch (this.device.hikOnlineState) {
                    case NORMAL:
                        WidgetHelper.showErrorToast(this.context, this.errorCode);
                        break;
                    case UN_EXIST:
                        break;
                    case OFFLINE:
                        WidgetHelper.showErrorToast(this.context, this.errorCode);
                        break;
                    case NOT_IN_CURRENT_AREA:
                        LocalDeviceInfoActivity.this.checkDeviceTextView.setText(R.string.kAreaNotCompare);
                        break;
                    default:
                        WidgetHelper.showErrorToast(this.context, this.errorCode);
                        break;
                }
                this.hikOnlineResult = false;
            } else {
                WidgetHelper.showErrorToast(this.context, this.errorCode);
            }
        }
    }

    /**
     * Runs before the alarm output screen opens. It passes the current device to addDevice, and
     * only on success checks alarmOutputCount and launches AlarmOutputActivity with the device's
     * dbId.
     */
    final class AlarmOutputTask extends AsyncTask<Void, Integer, Boolean> {
        private Context context;
        private int errorCode;
        private LocalDevice device = null;
        private Dialog progressDialog = null;

        AlarmOutputTask(Context context, LocalDevice device) {
            this.context = context;
            this.device = device;
        }

        @Override
        protected final void onPreExecute() {
            this.progressDialog = new LoadingDialog(this.context);
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }

        @Override
        protected final Boolean doInBackground(Void[] voidArr) {
            // device is declared as LocalDevice, so this test is false only for a null device,
            // which returns false.
            if (this.device instanceof LocalDevice) {
                LocalDevice tmpDev = this.device;
                boolean ret = LocalDeviceManagerImpl.getInstance().addDevice(tmpDev);
                if (ret) {
                    return true;
                }
                this.errorCode = AppErrorManager.getInstance().getErrorCode();
                return false;
            }
            return false;
        }

        @Override
        protected final void onPostExecute(Boolean bool) {
            Boolean result = bool;
            this.progressDialog.dismiss();
            if (result.booleanValue()) {
                // A device with no alarm outputs gets a zero-outputs toast instead of the alarm
                // output screen.
                if (this.device.alarmOutputCount <= 0) {
                    Context context = this.context;
                    Utils.showToast(context, context.getResources().getString(R.string.kZeroAlarmOutput));
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(this.context, AlarmOutputActivity.class);
                intent.putExtra("device_db_id", this.device.getDbId());
                ((Activity) this.context).startActivityForResult(intent, 3);
                if (CustomApplication.getInstance().config.isSlideTransition()) {
                    ((Activity) this.context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    LocalDeviceInfoActivity.this.alarmOutputChanged = true;
                    return;
                }
                ((Activity) this.context).overridePendingTransition(R.anim.popup_show, R.anim.popup_dismiss);
                LocalDeviceInfoActivity.this.alarmOutputChanged = true;
                return;
            }
            // The failure toast reads the device name, a colon, then the error message in
            // brackets, for example Cam1: [message].
            StringBuffer str = new StringBuffer();
            String errorString = AppErrorManager.getInstance().getErrorMessage(this.errorCode);
            str.append(this.device.getName()).append(":").append(" [").append(errorString).append("]");
            Utils.showToast(this.context, str.toString());
        }
    }
}
