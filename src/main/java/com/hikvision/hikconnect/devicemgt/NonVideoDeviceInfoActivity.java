/*
 * Shows a detail page for one non-video device, looked up by the serial in the launching intent,
 * and lists what is linked to it: related devices, cameras and detector peripherals. onCreate
 * binds the views and builds the adapter over three lists, then starts a background load that
 * clears and refills those lists and refreshes the adapter. Taps on list items or the add control
 * open setting, scan or add screens with request codes that onActivityResult uses to patch one
 * list entry in place or reload everything. For some models the page also shows a defence-mode
 * switch, which runs DefenceModeTask and rolls the switch back from the device's stored defence
 * value when the change fails. An upload button is also shown for some models.
 */
package com.hikvision.hikconnect.devicemgt;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.fileupdate.UploadFilesActivity;
import com.hikvision.hikconnect.pre.alarmhost.activity.UpdateCameraListEvent;
import com.hikvision.hikconnect.qrcode.QrCodeCaptureActivity;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.camera.CameraInfoEx;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.device.PeripheralInfo;
import com.videogo.devicemgt.RelatedDeviceInfoCtrl;
import com.videogo.exception.CASClientSDKException;
import com.videogo.exception.ExtraException;
import com.videogo.exception.InnerException;
import com.videogo.main.RootActivity;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.widget.ExSwitch;
import com.videogo.widget.PinnedSectionListView;
import com.videogo.widget.TitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.CasClientManager;
import androidx.appcompat.app.AlertDialog;
import unnamed.DeviceListAdapter;
import unnamed.DeviceManager;
import unnamed.LoadingDialog;
import org.greenrobot.eventbus.Subscribe;

/**
 * Registers with EventBus in onCreate and unregisters in onDestroy, so camera rename events reach
 * it only while it exists; onResume re-reads title and defence state from deviceInfo each time the
 * page returns to the front.
 */
public class NonVideoDeviceInfoActivity extends RootActivity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.non_video_device_info_page);
        EventBus.getDefault().register(this);
        this.titleBar = (TitleBar) findViewById(R.id.title_bar);
        this.bgLayout = (FrameLayout) findViewById(R.id.device_bg_layout);
        this.modeSwitch = (ExSwitch) findViewById(R.id.mode_switch);
        this.uploadLayout = (ViewGroup) findViewById(R.id.upload_layout);
        this.uploadButton = (Button) findViewById(R.id.upload_button);
        this.associatedList = (PinnedSectionListView) findViewById(R.id.associated_device_list);
        this.noAssociatedTip = findViewById(R.id.no_associated_device_tip);
        DeviceManager instance = DeviceManager.getInstance();
        this.screenWidth = getResources().getDisplayMetrics().widthPixels;
        // The serial comes from the EXTRA_DEVICE_ID intent extra, and the device must already be
        // known to DeviceManager.
        this.deviceInfo = instance.getDeviceBySerial(getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID"));
        if (this.deviceInfo == null) {
            finish();
        } else {
            this.deviceModel = this.deviceInfo.getDeviceModel();
            // The adapter gets the three lists while they are still empty; later code fills these
            // lists and then calls notifyDataSetChanged.
            this.listAdapter = new DeviceListAdapter(this, this.deviceInfo, this.cameras, this.relatedDevices, this.peripherals);
            // First load of linked items; it runs again after request codes 3 and 6 come back with
            // a result.
            new RelatedDeviceLoadTask().execute(new String[]{this.deviceInfo.getDeviceSerial()});
        }
        if (this.deviceInfo != null) {
            updateTitle();
            this.titleBar.addBackButton(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    NonVideoDeviceInfoActivity.this.finish();
                }
            });
            this.titleBar.addRightButton(R.drawable.common_title_setup_selector, new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    HikStat.onEvent(HikAction.ACTION_MOREINFO_setting);
                    Intent intent = new Intent(NonVideoDeviceInfoActivity.this, DeviceSettingActivity.class);
                    intent.putExtra("com.videogo.EXTRA_DEVICE_ID", NonVideoDeviceInfoActivity.this.deviceInfo.getDeviceSerial());
                    // Request code 6: a successful return reloads all linked items, not just the
                    // title.
                    NonVideoDeviceInfoActivity.this.startActivityForResult(intent, 6);
                }
            });
        }
        if (this.deviceInfo != null) {
            Drawable drawable = getResources().getDrawable(this.deviceModel.getDetailDrawableResId());
            // Scales the banner height to the screen width while keeping the picture's aspect
            // ratio, e.g. a 720x400 drawable on a 1080 px wide screen gives 1080*400/720 = 600 px.
            int intrinsicHeight = (this.screenWidth * drawable.getIntrinsicHeight()) / drawable.getIntrinsicWidth();
            ViewGroup.LayoutParams layoutParams = this.bgLayout.getLayoutParams();
            layoutParams.height = intrinsicHeight;
            this.bgLayout.setBackgroundDrawable(drawable);
            if (this.deviceModel == DeviceModel.R1) {
                // Only R1 touches the upload row: VISIBLE (0) when online and
                // support_upload_cloud_file is 1, else GONE (8); other models keep the layout's
                // own visibility.
                this.uploadLayout.setVisibility(this.deviceInfo.isOnline() && this.deviceInfo.getSupportValue("support_upload_cloud_file") == 1 ? 0 : 8);
            }
            // The switch appears only for an online A1 whose support_defence value is non-zero;
            // every other case hides it, which also decides whether its listener is attached
            // below.
            if (this.deviceInfo.isOnline() && this.deviceInfo.getSupportValue("support_defence") != 0 && this.deviceModel == DeviceModel.A1) {
                // Sets the selected index from the stored defence before the switch becomes
                // visible, so the first frame already matches the device.
                updateDefenceMode();
                this.modeSwitch.setVisibility(0);
            } else {
                this.modeSwitch.setVisibility(8);
            }
            this.associatedList.setAdapter(this.listAdapter);
        }
        if (this.deviceInfo != null) {
            this.uploadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Intent intent = new Intent(NonVideoDeviceInfoActivity.this, UploadFilesActivity.class);
                    intent.putExtra("device_serial", NonVideoDeviceInfoActivity.this.deviceInfo.getDeviceSerial());
                    NonVideoDeviceInfoActivity.this.startActivity(intent);
                }
            });
            // Dispatches on the runtime type of the tapped item; null items (positions with no
            // data object) are ignored, and types other than the three listed do nothing beyond
            // the stat event.
            this.associatedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                    Object itemAtPosition = adapterView.getItemAtPosition(i);
                    if (itemAtPosition != null) {
                        HikStat.onEvent(HikAction.ACTION_MOREINFO_linkclick);
                        if (itemAtPosition instanceof DeviceInfoEx) {
                            DeviceInfoEx deviceInfoEx = (DeviceInfoEx) itemAtPosition;
                            // A related device that DeviceManager already holds opens its settings
                            // directly (request code 1); otherwise RemoveDeviceTask first
                            // refreshes that serial and then opens settings only if the device has
                            // appeared.
                            if (DeviceManager.getInstance().getDeviceBySerial(deviceInfoEx.getDeviceSerial()) != null) {
                                Intent intent = new Intent(NonVideoDeviceInfoActivity.this, DeviceSettingActivity.class);
                                intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfoEx.getDeviceSerial());
                                NonVideoDeviceInfoActivity.this.startActivityForResult(intent, 1);
                            } else {
                                NonVideoDeviceInfoActivity.this.new RemoveDeviceTask().execute(new String[]{deviceInfoEx.getDeviceSerial()});
                            }
                        } else if (itemAtPosition instanceof CameraInfoEx) {
                            CameraInfoEx cameraInfoEx = (CameraInfoEx) itemAtPosition;
                            Intent intent2 = new Intent(NonVideoDeviceInfoActivity.this, CameraSettingActivity.class);
                            intent2.putExtra("com.videogo.EXTRA_DEVICE_ID", cameraInfoEx.getDeviceSerial());
                            intent2.putExtra("com.videogo.EXTRA_CHANNEL_NO", cameraInfoEx.getChannelNo());
                            // Request code 5; the result carries an updated CameraInfoEx that
                            // replaces the matching entry by camera id.
                            NonVideoDeviceInfoActivity.this.startActivityForResult(intent2, 5);
                        } else if (itemAtPosition instanceof PeripheralInfo) {
                            PeripheralInfo peripheralInfo = (PeripheralInfo) itemAtPosition;
                            Intent intent3 = new Intent(NonVideoDeviceInfoActivity.this, DetectorSettingActivity.class);
                            intent3.putExtra("com.videogo.EXTRA_DETECTOR_INFO", peripheralInfo);
                            // Request code 2; the result says whether the detector was edited or
                            // removed.
                            NonVideoDeviceInfoActivity.this.startActivityForResult(intent3, 2);
                        }
                    }
                }
            });
            // The add control picks its action from two support values: both equal to 1 shows a
            // popup offering both actions, only related-device support opens AddIpcActivity, only
            // detector support opens the QR scanner, neither shows a toast.
            this.listAdapter.onAddClickListener = new DeviceListAdapter.OnAddClickListener() {
                @Override
                public final void onAddClick() {
                    final NonVideoDeviceInfoActivity nonVideoDeviceInfoActivity = NonVideoDeviceInfoActivity.this;
                    if (nonVideoDeviceInfoActivity.deviceInfo.getSupportValue("support_related_device") == 1 && nonVideoDeviceInfoActivity.deviceInfo.getSupportValue("support_add_del_detector") == 1) {
                        // The popup and its two click handlers are built once and reused on later
                        // taps; the handlers read activity fields at click time, so they see the
                        // current serial and list.
                        if (nonVideoDeviceInfoActivity.actionPopup == null) {
                            View inflate = LayoutInflater.from(nonVideoDeviceInfoActivity).inflate(R.layout.choose_associate_page, null);
                            // Fixed popup size of 110 x 92 dp, converted to pixels for the current
                            // screen density.
                            nonVideoDeviceInfoActivity.actionPopup = new PopupWindow(inflate, Utils.dip2px(nonVideoDeviceInfoActivity, 110.0f), Utils.dip2px(nonVideoDeviceInfoActivity, 92.0f));
                            View findViewById = inflate.findViewById(R.id.chooseProbePage);
                            View findViewById2 = inflate.findViewById(R.id.chooseDevicePage);
                            findViewById.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public final void onClick(View view) {
                                    NonVideoDeviceInfoActivity.this.actionPopup.dismiss();
                                    HikStat.onEvent(HikAction.ACTION_MOREINFO_A1_add_detector);
                                    Intent intent = new Intent(NonVideoDeviceInfoActivity.this, QrCodeCaptureActivity.class);
                                    intent.putExtra("a1_device_series", NonVideoDeviceInfoActivity.this.deviceInfo.getDeviceSerial());
                                    // Request code 3; a successful scan result triggers a full
                                    // reload rather than a local insert.
                                    NonVideoDeviceInfoActivity.this.startActivityForResult(intent, 3);
                                }
                            });
                            findViewById2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public final void onClick(View view) {
                                    NonVideoDeviceInfoActivity.this.actionPopup.dismiss();
                                    Intent intent = new Intent(NonVideoDeviceInfoActivity.this, AddIpcActivity.class);
                                    intent.putExtra("x3_device_serise", NonVideoDeviceInfoActivity.this.deviceInfo.getDeviceSerial());
                                    // The cast works because relatedDevices starts as an ArrayList
                                    // and is only cleared and refilled in this class, never
                                    // reassigned; the current list goes along with the intent.
                                    intent.putExtra("mAddedDevices", (Serializable) NonVideoDeviceInfoActivity.this.relatedDevices);
                                    NonVideoDeviceInfoActivity.this.startActivityForResult(intent, 4);
                                }
                            });
                        }
                        // A background drawable together with outside-touchable and focusable lets
                        // a tap outside the popup, or the back key, dismiss it.
                        nonVideoDeviceInfoActivity.actionPopup.setBackgroundDrawable(new BitmapDrawable());
                        nonVideoDeviceInfoActivity.actionPopup.setOutsideTouchable(true);
                        nonVideoDeviceInfoActivity.actionPopup.setFocusable(true);
                        // Drops the popup below the list anchor, shifted 65 dp left and 5 dp up,
                        // converted to pixels.
                        nonVideoDeviceInfoActivity.actionPopup.showAsDropDown(nonVideoDeviceInfoActivity.associatedList, Utils.dip2px(nonVideoDeviceInfoActivity, -65.0f), Utils.dip2px(nonVideoDeviceInfoActivity, -5.0f));
                    } else if (nonVideoDeviceInfoActivity.deviceInfo.getSupportValue("support_related_device") == 1) {
                        Intent intent = new Intent(nonVideoDeviceInfoActivity, AddIpcActivity.class);
                        intent.putExtra("x3_device_serise", nonVideoDeviceInfoActivity.deviceInfo.getDeviceSerial());
                        intent.putExtra("mAddedDevices", (Serializable) nonVideoDeviceInfoActivity.relatedDevices);
                        nonVideoDeviceInfoActivity.startActivityForResult(intent, 4);
                    } else if (nonVideoDeviceInfoActivity.deviceInfo.getSupportValue("support_add_del_detector") == 1) {
                        HikStat.onEvent(HikAction.ACTION_MOREINFO_A1_add_detector);
                        Intent intent2 = new Intent(nonVideoDeviceInfoActivity, QrCodeCaptureActivity.class);
                        intent2.putExtra("a1_device_series", nonVideoDeviceInfoActivity.deviceInfo.getDeviceSerial());
                        nonVideoDeviceInfoActivity.startActivityForResult(intent2, 3);
                    } else {
                        nonVideoDeviceInfoActivity.showToast(R.string.probe_device_not_support);
                    }
                }
            };
            // Visibility 0 here only holds in the online A1 case set above, so switches on other
            // devices never get a listener.
            if (this.modeSwitch.getVisibility() == 0) {
                this.modeSwitch.setOnSwitchListener(new ExSwitch.OnSwitchListener() {
                    @Override
                    public final void onSwitch(int i) {
                        // switch index 0 = at home (8), 1 = outdoor (16), anything else = defence off (0)
                        int i2 = i == 0 ? 8 : i == 1 ? 16 : 0;
                        // Skips the request when the chosen mode already equals the stored one,
                        // e.g. picking index 0 while getDefence() is 8 sends nothing.
                        if (i2 != NonVideoDeviceInfoActivity.this.deviceInfo.getDefence()) {
                            // The second argument is 1 when turning a mode on and 0 when turning
                            // defence off; e.g. index 1 gives mode 16 with flag 1, index 2 gives
                            // mode 0 with flag 0.
                            new DefenceModeTask().execute(new Integer[]{Integer.valueOf(i2), Integer.valueOf(i2 != 0 ? 1 : 0)});
                        }
                    }
                });
            }
        }
    }

    /**
     * N1/X3 and R1/R2 get fixed series titles from resources; every other model shows the device's
     * own name, so a rename is picked up on the next onResume.
     */
    private void updateTitle() {
        switch (this.deviceModel) {
            case N1:
            case X3:
                this.titleBar.setTitle(getText(R.string.n_series_device_name));
                return;
            case R1:
            case R2:
                this.titleBar.setTitle(getText(R.string.r_series_device_name));
                return;
            default:
                this.titleBar.setTitle(this.deviceInfo.getName());
                break;
        }
    }

    /**
     * Maps the stored defence to a switch index (8 to 0, 16 to 1, anything else to 2) and passes
     * the raw value to the adapter; it is also used to undo the switch after a failed or cancelled
     * change.
     */
    private void updateDefenceMode() {
        if (this.deviceInfo != null) {
            switch (this.deviceInfo.getDefence()) {
                case 8:
                    this.modeSwitch.setSelectedIndex(0);
                    break;
                case 16:
                    this.modeSwitch.setSelectedIndex(1);
                    break;
                default:
                    this.modeSwitch.setSelectedIndex(2);
                    break;
            }
            this.listAdapter.setDefenceMode(this.deviceInfo.getDefence());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateTitle();
        updateDefenceMode();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so it can edit the camera list and refresh the adapter
     * directly; each cached camera whose id is the event's camera id (compared with ==) takes the
     * new name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateCameraListEvent updateCameraListEvent) {
        if (this.cameras != null) {
            for (int i = 0; i < this.cameras.size(); i++) {
                CameraInfoEx cameraInfoEx = this.cameras.get(i);
                if (updateCameraListEvent.cameraId == cameraInfoEx.getCameraId()) {
                    cameraInfoEx.setCameraName(updateCameraListEvent.cameraName);
                    this.listAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Only RESULT_OK (-1) results with data are handled; a cancel or a missing intent leaves the
     * lists as they are.
     */
    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (i2 != -1 || intent == null) {
            return;
        }
        int i3;
        int i4;
        // For detectors, EXTRA_OPER 2 replaces the entry with the same serial and 3 removes it; 0
        // or a missing extra changes nothing, and only the first matching serial is touched before
        // returning.
        if (i == 2) {
            int intExtra = intent.getIntExtra("com.videogo.EXTRA_OPER", 0);
            if (intExtra != 0) {
                PeripheralInfo peripheralInfo = (PeripheralInfo) intent.getParcelableExtra("com.videogo.EXTRA_DETECTOR_INFO");
                if (peripheralInfo != null) {
                    for (i3 = 0; i3 < this.peripherals.size(); i3++) {
                        if (this.peripherals.get(i3).serial.equals(peripheralInfo.serial)) {
                            if (intExtra == 2) {
                                this.peripherals.set(i3, peripheralInfo);
                            } else if (intExtra == 3) {
                                this.peripherals.remove(i3);
                                // After a removal that leaves no peripherals, the empty-state tip
                                // becomes visible.
                                if (this.peripherals.size() == 0) {
                                    this.noAssociatedTip.setVisibility(0);
                                }
                            }
                            this.listAdapter.notifyDataSetChanged();
                            return;
                        }
                    }
                }
            }
        } else if (i == 1) {
            // Replaces the first related device with the same serial; if none matches, the
            // returned device is dropped.
            DeviceInfoEx deviceInfoEx = (DeviceInfoEx) intent.getParcelableExtra("com.videogo.EXTRA_DEVICE_INFO");
            if (deviceInfoEx != null) {
                for (i4 = 0; i4 < this.relatedDevices.size(); i4++) {
                    if (this.relatedDevices.get(i4).getDeviceSerial().equals(deviceInfoEx.getDeviceSerial())) {
                        this.relatedDevices.set(i4, deviceInfoEx);
                        this.listAdapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        } else if (i == 5) {
            CameraInfoEx cameraInfoEx = (CameraInfoEx) intent.getParcelableExtra("com.videogo.EXTRA_CAMERA_INFO");
            if (cameraInfoEx != null) {
                for (i4 = 0; i4 < this.cameras.size(); i4++) {
                    // Cameras are matched with equals() on their id, and only the first match is
                    // replaced.
                    if (this.cameras.get(i4).getCameraId().equals(cameraInfoEx.getCameraId())) {
                        this.cameras.set(i4, cameraInfoEx);
                        this.listAdapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        } else if (i == 3 || i == 6) {
            // Codes 3 (detector scan) and 6 (device settings) reload all three lists from the
            // server.
            new RelatedDeviceLoadTask().execute(new String[]{this.deviceInfo.getDeviceSerial()});
        }
    }

    /**
     * Package-visible so the add popup can use it as its anchor.
     */
    PinnedSectionListView associatedList;
    private DeviceListAdapter listAdapter;
    private List<PeripheralInfo> peripherals = new ArrayList();
    /**
     * Shared by the loader, the result handler and the add screen, which receives the current
     * contents.
     */
    List<DeviceInfoEx> relatedDevices = new ArrayList();
    private List<CameraInfoEx> cameras = new ArrayList();
    private ViewGroup uploadLayout;
    private Button uploadButton;
    private View noAssociatedTip;
    private FrameLayout bgLayout;
    private TitleBar titleBar;
    /**
     * Set once in onCreate; null means no device matched and the activity is finishing.
     */
    DeviceInfoEx deviceInfo;
    private ExSwitch modeSwitch;
    private int screenWidth;
    private DeviceModel deviceModel;
    /**
     * Created on the first add tap and kept for later taps.
     */
    PopupWindow actionPopup;

    /**
     * Runs when a tapped related device is not yet known locally: refreshes it from the server by
     * serial, then opens its settings if the refresh made it known.
     */
    final class RemoveDeviceTask extends HikAsyncTask {
        private int errorCode;
        private String serial;

        @Override
        public final Object doInBackground(Object[] objArr) {
            try {
                // Kept in a field because onPostExecute needs the serial again to look up the
                // refreshed device.
                this.serial = ((String[]) objArr)[0];
                CameraMgtCtrl.refreshDevice(this.serial);
                return Boolean.valueOf(true);
            } catch (VideoGoNetSDKException e) {
                this.errorCode = e.getErrorCode();
                LogUtil.d("non", e.toString() + "," + e.getErrorCode());
            } catch (ExtraException e2) {
                LogUtil.d("non", e2.toString());
            }
            // Reached after either exception; errorCode stays 0 when the failure was an
            // ExtraException, so onPostExecute takes neither error branch.
            return Boolean.valueOf(false);
        }

        @Override
        public final void onPostExecute(Object obj) {
            // Only acts while the activity is not finishing; success then opens settings or shows
            // a not-supported toast, while failure reacts only to codes 99997 (login screen) and
            // 106002 (signature check).
            Boolean bool = (Boolean) obj;
            super.onPostExecute(bool);
            NonVideoDeviceInfoActivity.this.dismissLoading();
            if (!NonVideoDeviceInfoActivity.this.isFinishing()) {
                if (NonVideoDeviceInfoActivity.this.isLoading()) {
                    if (bool.booleanValue()) {
                        DeviceInfoEx deviceBySerial = DeviceManager.getInstance().getDeviceBySerial(this.serial);
                        if (deviceBySerial != null) {
                            Intent intent = new Intent(NonVideoDeviceInfoActivity.this, DeviceSettingActivity.class);
                            intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceBySerial.getDeviceSerial());
                            NonVideoDeviceInfoActivity.this.startActivityForResult(intent, 1);
                        } else {
                            NonVideoDeviceInfoActivity.this.showToast(R.string.not_support_set);
                        }
                    } else if (this.errorCode == 99997) {
                        ActivityUtils.redirectToLogin(NonVideoDeviceInfoActivity.this);
                    } else if (this.errorCode == 106002) {
                        ActivityUtils.openVerifySignature(NonVideoDeviceInfoActivity.this, null);
                    }
                }
            }
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            RootActivity activity = NonVideoDeviceInfoActivity.this;
            activity.loadingDialog = new LoadingDialog(activity);
            activity.loadingDialog.setCancelable(true);
            activity.loadingDialog.show();
        }
    }

    /**
     * Loads the linked items for one serial; errorCode 100000 is the untouched value that
     * onPostExecute treats as no error.
     */
    final class RelatedDeviceLoadTask extends HikAsyncTask {
        private Dialog loadingDialog;
        /**
         * Any other value after the load means a failure that onPostExecute reports after any list
         * update.
         */
        private int errorCode = 100000;

        @Override
        public final Object doInBackground(Object[] objArr) {
            // Without a network, returns null with code 99991, so the lists stay as they were and
            // the failure toast shows that code.
            if (!ConnectionDetector.isNetworkAvailable(NonVideoDeviceInfoActivity.this)) {
                this.errorCode = 99991;
                return null;
            }
            RelatedDeviceResult relatedDeviceResult = new RelatedDeviceResult();
            // flags: i = related devices, i2 = peripherals, i3 = cameras
            int i;
            int i2;
            int i3;
            // N1/X3 fetch related devices only, R1 related devices and peripherals, R2/A1/A1C
            // peripherals only, X2 related devices and cameras, X4/X5/DVR cameras only; other
            // models fetch nothing and get an empty result, which shows the empty tip.
            switch (NonVideoDeviceInfoActivity.this.deviceModel) {
                case N1:
                case X3:
                    i = 1;
                    i2 = 0;
                    i3 = 0;
                    break;
                case R1:
                    i = 1;
                    i2 = 1;
                    i3 = 0;
                    break;
                case R2:
                case A1:
                case A1C:
                    i2 = 1;
                    i3 = 0;
                    i = 0;
                    break;
                case X2:
                    i = 1;
                    i2 = 0;
                    i3 = 1;
                    break;
                case X4_116P:
                case X4_108P:
                case X5_116T:
                case X5_108T:
                case X5_104T:
                case DVR:
                    i2 = 0;
                    i3 = 1;
                    i = 0;
                    break;
                default:
                    i = 0;
                    i2 = 0;
                    i3 = 0;
                    break;
            }
            // Fetches run in the order devices, cameras, peripherals; error 99998 from a call is
            // tolerated and leaves that list null, while any other code returns null at once and
            // throws away lists already fetched.
            if (i != 0) {
                try {
                    relatedDeviceResult.devices = RelatedDeviceInfoCtrl.getRelatedDevices(((String[]) objArr)[0]);
                } catch (VideoGoNetSDKException e) {
                    if (e.getErrorCode() != 99998) {
                        this.errorCode = e.getErrorCode();
                        return null;
                    }
                }
            }
            if (i3 != 0) {
                try {
                    relatedDeviceResult.cameras = RelatedDeviceInfoCtrl.getRelatedCameras(((String[]) objArr)[0]);
                } catch (VideoGoNetSDKException e2) {
                    if (e2.getErrorCode() != 99998) {
                        this.errorCode = e2.getErrorCode();
                        return null;
                    }
                }
            }
            if (i2 != 0) {
                try {
                    relatedDeviceResult.peripherals = RelatedDeviceInfoCtrl.getRelatedPeripherals(((String[]) objArr)[0]);
                } catch (VideoGoNetSDKException e22) {
                    if (e22.getErrorCode() != 99998) {
                        this.errorCode = e22.getErrorCode();
                        return null;
                    }
                }
            }
            return relatedDeviceResult;
        }

        @Override
        public final void onPostExecute(Object obj) {
            RelatedDeviceResult relatedDeviceResult = (RelatedDeviceResult) obj;
            super.onPostExecute(relatedDeviceResult);
            this.loadingDialog.dismiss();
            if (relatedDeviceResult != null) {
                NonVideoDeviceInfoActivity.this.relatedDevices.clear();
                NonVideoDeviceInfoActivity.this.peripherals.clear();
                NonVideoDeviceInfoActivity.this.cameras.clear();
                // Adds the sizes of the three results, treating null as 0, e.g. 2 devices, no
                // peripherals and 3 cameras gives 5, which hides the empty tip.
                int i = ((relatedDeviceResult.devices == null ? 0 : relatedDeviceResult.devices.size()) + (relatedDeviceResult.peripherals == null ? 0 : relatedDeviceResult.peripherals.size())) + (relatedDeviceResult.cameras == null ? 0 : relatedDeviceResult.cameras.size());
                if (i > 0) {
                    if (relatedDeviceResult.devices != null) {
                        NonVideoDeviceInfoActivity.this.relatedDevices.addAll(relatedDeviceResult.devices);
                    }
                    if (relatedDeviceResult.peripherals != null) {
                        NonVideoDeviceInfoActivity.this.peripherals.addAll(relatedDeviceResult.peripherals);
                    }
                    if (relatedDeviceResult.cameras != null) {
                        NonVideoDeviceInfoActivity.this.cameras.addAll(relatedDeviceResult.cameras);
                    }
                    NonVideoDeviceInfoActivity.this.listAdapter.notifyDataSetChanged();
                    NonVideoDeviceInfoActivity.this.noAssociatedTip.setVisibility(8);
                } else {
                    NonVideoDeviceInfoActivity.this.listAdapter.notifyDataSetChanged();
                    NonVideoDeviceInfoActivity.this.noAssociatedTip.setVisibility(0);
                }
            }
            // 100000 means no error was recorded; a result that merely came back empty does not
            // count as an error.
            if (this.errorCode == 100000) {
                return;
            }
            if (this.errorCode == 99997) {
                ActivityUtils.redirectToLogin(NonVideoDeviceInfoActivity.this);
            } else if (this.errorCode == 106002) {
                ActivityUtils.openVerifySignature(NonVideoDeviceInfoActivity.this, null);
            } else {
                // Any code other than the two handled above shows the failure toast together with
                // the numeric code.
                NonVideoDeviceInfoActivity.this.showToastWithCount(R.string.query_related_device_fail, this.errorCode);
            }
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            this.loadingDialog = new LoadingDialog(NonVideoDeviceInfoActivity.this);
            this.loadingDialog.setCancelable(false);
            this.loadingDialog.show();
        }
    }

    /**
     * Takes two integers, the target mode (8, 16 or 0 for off) and a flag sent with the request;
     * the mode stays in a field so the force dialog can rerun the same request.
     */
    final class DefenceModeTask extends HikAsyncTask {
        int defenceMode;
        private int forceFlag;
        private Dialog loadingDialog;
        private int errorCode = 0;

        @Override
        public final Object doInBackground(Object[] objArr) {
            this.defenceMode = ((Integer) objArr[0]).intValue();
            this.forceFlag = ((Integer) objArr[1]).intValue();
            if (ConnectionDetector.isNetworkAvailable(NonVideoDeviceInfoActivity.this)) {
                try {
                    String modeName;
                    CasClientManager instance = CasClientManager.getInstance();
                    String serial = NonVideoDeviceInfoActivity.this.deviceInfo.getDeviceSerial();
                    int channelNo = NonVideoDeviceInfoActivity.this.deviceInfo.getChannelNo();
                    // Turning off sends the name of the mode currently stored, while turning on
                    // sends the name of the new mode.
                    if (this.defenceMode == 0) {
                        modeName = modeName(NonVideoDeviceInfoActivity.this.deviceInfo.getDefence());
                    } else {
                        modeName = modeName(this.defenceMode);
                    }
                    // The request goes to the device serial and channel stored on deviceInfo;
                    // returning normally is what counts as success.
                    instance.setDefence(serial, channelNo, modeName, this.forceFlag);
                    return Boolean.valueOf(true);
                } catch (CASClientSDKException e) {
                    this.errorCode = e.getErrorCode();
                } catch (InnerException e2) {
                    this.errorCode = e2.getErrorCode();
                }
            } else {
                // 99991 marks the no-network case and falls into the same toast group as the
                // listed device errors.
                this.errorCode = 99991;
            }
            return Boolean.valueOf(false);
        }

        @Override
        public final void onPostExecute(Object obj) {
            Boolean bool = (Boolean) obj;
            super.onPostExecute(bool);
            this.loadingDialog.dismiss();
            if (bool.booleanValue()) {
                NonVideoDeviceInfoActivity.this.deviceInfo.setDefence(this.defenceMode);
                NonVideoDeviceInfoActivity.this.listAdapter.setDefenceMode(NonVideoDeviceInfoActivity.this.deviceInfo.getDefence());
            } else {
                NonVideoDeviceInfoActivity.this.updateDefenceMode();
            }
            if (this.errorCode != 0) {
                // This group of codes shows a toast chosen by the requested mode: 8 and 16 have
                // their own texts, anything else uses the close-failed text.
                switch (this.errorCode) {
                    case 99991:
                    case 380203:
                    case 380204:
                    case 380209:
                    case 380212:
                    case 380213:
                        if (this.defenceMode == 8) {
                            NonVideoDeviceInfoActivity.this.showToast(R.string.alarm_open_athome_fail_network);
                            break;
                        } else if (this.defenceMode == 16) {
                            NonVideoDeviceInfoActivity.this.showToast(R.string.alarm_open_outdoor_fail_network);
                            break;
                        } else {
                            NonVideoDeviceInfoActivity.this.showToast(R.string.alarm_close_fail_network);
                            break;
                        }
                    case 99997:
                        ActivityUtils.redirectToLogin(NonVideoDeviceInfoActivity.this);
                        break;
                    case 380121:
                        // Marks the device with status 0 and re-syncs the switch before showing
                        // the not-online text.
                        NonVideoDeviceInfoActivity.this.deviceInfo.setStatus(0);
                        NonVideoDeviceInfoActivity.this.updateDefenceMode();
                        NonVideoDeviceInfoActivity.this.showToastMessage(NonVideoDeviceInfoActivity.this.getText(R.string.camera_not_online));
                        break;
                    case 380123:
                    case 380125:
                        // The same codes produce different text depending on whether deviceInfo
                        // still reports the device online.
                        if (!NonVideoDeviceInfoActivity.this.deviceInfo.isOnline()) {
                            NonVideoDeviceInfoActivity.this.showToastMessage(NonVideoDeviceInfoActivity.this.getText(R.string.camera_not_online));
                            break;
                        } else {
                            NonVideoDeviceInfoActivity.this.showToastMessage(NonVideoDeviceInfoActivity.this.getText(R.string.connect_fail));
                            break;
                        }
                    case 380128:
                        ActivityUtils.openVerifySignature(NonVideoDeviceInfoActivity.this, null);
                        break;
                    case 380131:
                        NonVideoDeviceInfoActivity.this.showToastMessage(NonVideoDeviceInfoActivity.this.getText(R.string.defence_type_unsupported));
                        break;
                    case 380134:
                        // the device asks whether to force the mode change; 3 marks a forced retry
                        if (this.defenceMode != 0 && this.forceFlag != 3) {
                            // Confirm reruns the same mode with flag 3, cancel restores the
                            // switch; since a forced retry or turning off skips the dialog, a
                            // repeated 380134 cannot prompt again without end.
                            new AlertDialog.Builder(NonVideoDeviceInfoActivity.this).setTitle(R.string.defend_mode_force_title).setMessage(R.string.defend_mode_force_ask).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialogInterface, int i) {
                                    NonVideoDeviceInfoActivity.this.updateDefenceMode();
                                }
                            }).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialogInterface, int i) {
                                    new DefenceModeTask().execute(new Integer[]{Integer.valueOf(DefenceModeTask.this.defenceMode), Integer.valueOf(3)});
                                }
                            }).show();
                        }
                        break;
                    default:
                        // Unknown codes show a generic toast that includes the numeric code.
                        NonVideoDeviceInfoActivity.this.showToastWithCount(R.string.unknow_error, this.errorCode);
                        break;
                }
            }
            // Reports the outcome with a value per mode (18 for 8, 16 gives 19, off gives 20) and
            // the error code, which is 0 on success; other mode values send no report.
            if (this.defenceMode != 0) {
                if (this.defenceMode == 8) {
                    sendDefenceCommand(NonVideoDeviceInfoActivity.this.deviceInfo, 18, this.errorCode);
                } else if (this.defenceMode == 16) {
                    sendDefenceCommand(NonVideoDeviceInfoActivity.this.deviceInfo, 19, this.errorCode);
                }
            } else {
                sendDefenceCommand(NonVideoDeviceInfoActivity.this.deviceInfo, 20, this.errorCode);
            }
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            this.loadingDialog = new LoadingDialog(NonVideoDeviceInfoActivity.this);
            this.loadingDialog.setCancelable(false);
            this.loadingDialog.show();
        }

        /**
         * Runs the report on a new plain thread so the main thread does not wait on it; its
         * outcome is not checked.
         */
        private void sendDefenceCommand(final DeviceInfoEx deviceInfoEx, final int extendData, final int errorCode) {
            new Thread() {
                @Override
                public final void run() {
                    CasClientManager.getInstance().reportDefenceResult(deviceInfoEx, extendData, errorCode);
                }
            }.start();
        }

        /**
         * Only 8 maps to "AtHome"; every other value, including 0, maps to "OutDoor".
         */
        private static String modeName(int defenceMode) {
            if (defenceMode == 8) {
                return "AtHome";
            }
            return "OutDoor";
        }
    }

    /**
     * Holds what RelatedDeviceLoadTask fetched; a null list means that kind was not fetched or its
     * call was tolerated with 99998.
     */
    final class RelatedDeviceResult {
        List<CameraInfoEx> cameras;
        List<DeviceInfoEx> devices;
        List<PeripheralInfo> peripherals;

        RelatedDeviceResult() {
        }
    }
}
