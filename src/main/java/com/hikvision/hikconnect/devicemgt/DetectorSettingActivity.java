/*
 * Shows and edits the settings of one detector that belongs to a host device. The detector arrives
 * as a parcelable intent extra, and onCreate looks up the host by the detector's deviceSerial; the
 * host's capability values then decide which rows are shown and clickable. refreshDetectorInfo and
 * refreshStateList redraw the page from mDetectorInfo whenever it changes. QueryBindCamerasTask
 * reloads the linked-camera summary on every onResume, and DeleteDetectorTask removes the detector
 * through the CAS client on a background thread. mOper records what changed, and finish hands it
 * back to the caller together with the detector.
 */
package com.hikvision.hikconnect.devicemgt;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hc.CASClient.ST_DEV_INFO;
import com.hc.CASClient.ST_SERVER_INFO;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DetectorType;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.PeripheralInfo;
import com.videogo.main.RootActivity;
import com.videogo.restful.bean.req.BaseDetectorInfo;
import com.videogo.restful.bean.resp.BindCameraItem;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.deviceconnect.GetBindCameraListReq;
import com.videogo.restful.model.deviceconnect.GetBindCameraListResp;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.CasClientManager;
import androidx.appcompat.app.AlertDialog;
import unnamed.CloudFileClient;
import unnamed.DeviceManager;
import unnamed.LocalInfo;

public class DetectorSettingActivity extends RootActivity {
    public static final String TAG = "DetectorSettingActivity";
    private TitleBar mTitleBar;
    private ViewGroup mInfoLayout;
    private ImageView mDetectorImage;
    private TextView mNameText;
    private TextView mSnText;
    private View mNameArrow;
    private LinearLayout mStateLayout;
    private ViewGroup mGuardLayout;
    private TextView mGuardState;
    private ViewGroup mBindCameraLayout;
    /**
     * Its visibility also serves as an "in flight" flag: both linked-camera click paths ignore
     * taps while it is VISIBLE (0).
     */
    ProgressBar mBindProgress;
    /**
     * The tag holds the displayed text after a query that ended without error and is null after a
     * failed one; SettingClickListener reads it to choose between opening the link screen and
     * running the query again.
     */
    TextView mBindCameraTip;
    private View mBindCameraNew;
    private View mDeleteView;
    /**
     * Host device of the detector. It stays null when the detector's deviceSerial is empty or
     * DeviceManager has no such device, and then the capability rows, delete and associated rows
     * keep their layout defaults.
     */
    DeviceInfoEx mDeviceInfo;
    PeripheralInfo mDetectorInfo;
    /**
     * Filled only from a non-empty query result and reset to null at the start of every
     * onPostExecute, so after an empty or failed query DetectorBindCameraActivity receives null.
     */
    ArrayList<BindCameraItem> mBindCameraList = null;
    LocalInfo mLocalInfo;
    /**
     * 0 until something changes; set to 2 after a rename or guard edit returns OK and to 3 after a
     * successful delete. finish sends it as EXTRA_OPER.
     */
    private int mOper = 0;
    private DetectorType mDetectorType;
    /**
     * One listener instance shared by every clickable row; it is created in onCreate only when
     * mDetectorInfo is non-null.
     */
    private android.view.View.OnClickListener mClickListener;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detector_setting_page);
        mTitleBar = (TitleBar)findViewById(R.id.title_bar);
        mInfoLayout = (ViewGroup)findViewById(R.id.detector_info_layout);
        mDetectorImage = (ImageView)findViewById(R.id.detector_image);
        mNameText = (TextView)findViewById(R.id.detector_name);
        mSnText = (TextView)findViewById(R.id.detector_sn);
        mNameArrow = findViewById(R.id.detector_name_arrow);
        mStateLayout = (LinearLayout)findViewById(R.id.state_parent_layout);
        mGuardLayout = (ViewGroup)findViewById(R.id.guard_layout);
        mGuardState = (TextView)findViewById(R.id.guard_state);
        mBindCameraLayout = (ViewGroup)findViewById(R.id.bind_camera_layout);
        mBindProgress = (ProgressBar)findViewById(R.id.bind_camera_progress);
        mBindCameraTip = (TextView)findViewById(R.id.bind_camera_tip);
        mBindCameraTip.setOnClickListener(mClickListener);
        mBindCameraNew = findViewById(R.id.bind_camera_new);
        mDeleteView = findViewById(R.id.device_delete);
        mLocalInfo = LocalInfo.getInstance();
        DeviceManager deviceMgr = DeviceManager.getInstance();
        mDetectorInfo = (PeripheralInfo)getIntent().getParcelableExtra("com.videogo.EXTRA_DETECTOR_INFO");
        // The type is resolved once here. refreshDetectorInfo, refreshStateList and
        // DeleteDetectorTask keep using it even after onActivityResult replaces mDetectorInfo.
        mDetectorType = DetectorType.getDetectorType(mDetectorInfo.type);
        if(!TextUtils.isEmpty(mDetectorInfo.deviceSerial))
            mDeviceInfo = deviceMgr.getDeviceBySerial(mDetectorInfo.deviceSerial);
        mTitleBar.setTitle(R.string.setting);
        mTitleBar.addBackButton(new BackClickListener());
        if(mDetectorInfo != null) {
            mClickListener = new SettingClickListener();
            // Draws image, name, serial, guard summary and state rows before the host capabilities
            // are applied below.
            refreshDetectorInfo();
            if(mDeviceInfo != null) {
                // The guard row is shown for any non-empty capability string, whatever its
                // content.
                if(!TextUtils.isEmpty(mDeviceInfo.getSupportString("support_modify_detectorguard"))) {
                    mGuardLayout.setVisibility(0);
                    mGuardLayout.setOnClickListener(mClickListener);
                }
                // The linked-camera row needs support_ipc_link exactly 1 and is never shown for
                // the ALERTOR type.
                if(mDeviceInfo.getSupportInt("support_ipc_link") == 1 && mDetectorType != DetectorType.ALERTOR) {
                    mBindCameraLayout.setVisibility(0);
                    mBindCameraLayout.setOnClickListener(mClickListener);
                }
                // A capability value of 0 hides the arrow and removes the tap target.
                // refreshDetectorInfo leaves the listener off on every refresh in that case.
                if(mDeviceInfo.getSupportInt("support_modify_detectorname") == 0) {
                    mNameArrow.setVisibility(8);
                    mInfoLayout.setOnClickListener(null);
                }
            }
            // Delete and associated-device rows are enabled only with a known host, because their
            // click handlers dereference mDeviceInfo.
            if(mDeviceInfo != null) {
                mDeleteView.setOnClickListener(mClickListener);
                mDeleteView.setVisibility(0);
                findViewById(R.id.associated_layout).setOnClickListener(mClickListener);
            }
        }
    }

    /**
     * Redraws the header and guard summary from mDetectorInfo and then rebuilds the state rows. It
     * is called once from onCreate and again when the guard screen returns a replacement detector.
     */
    private void refreshDetectorInfo() {
        if(mDetectorInfo != null) {
            mDetectorImage.setImageResource(mDetectorType.getDrawableResId());
            // A null or empty user name falls back to the detector's defaultName.
            if(TextUtils.isEmpty(mDetectorInfo.name))
                mNameText.setText(mDetectorInfo.defaultName);
            else
                mNameText.setText(mDetectorInfo.name);
            mSnText.setText(mDetectorInfo.serial);
            // The name row is tappable when the host is unknown, or when its rename capability is
            // anything other than 0.
            if(mDeviceInfo == null || mDeviceInfo.getSupportInt("support_modify_detectorname") != 0)
                mInfoLayout.setOnClickListener(mClickListener);
            // If any of the three guard flags is set, the summary text is cleared; it reads
            // "closed" only when all three are false.
            if(mDetectorInfo.atHomeGuard || mDetectorInfo.outsideGuard || mDetectorInfo.sleepGuard)
                mGuardState.setText(null);
            else
                mGuardState.setText(R.string.closed);
            refreshStateList();
        }
    }

    /**
     * Rebuilds the state rows from scratch. An offline state of 1 produces a single row and skips
     * the other checks. Otherwise an alarm row and a low-battery row are added in that order, and
     * a "normal" row is added if neither applied. Example: offline 0, alarm 1, battery 1 gives two
     * rows, and the second hides its label.
     */
    private void refreshStateList() {
        if(mDetectorInfo != null) {
            // Clearing first keeps repeated refreshes from stacking duplicate rows.
            mStateLayout.removeAllViews();
            if(mDetectorInfo.offlineState == 1) {
                View stateView = getLayoutInflater().inflate(R.layout.detector_settings_state_item, mStateLayout, false);
                // Each row after the first hides its label with INVISIBLE (4) rather than GONE, so
                // the label text shows only once while the row still reserves that space.
                if(mStateLayout.getChildCount() > 0)
                    stateView.findViewById(R.id.state).setVisibility(4);
                TextView stateValue = (TextView)stateView.findViewById(R.id.state_value);
                stateValue.setText(R.string.offline);
                stateValue.setTextColor(0xfff85800);
                ((TextView)stateView.findViewById(R.id.state_desc)).setText(R.string.please_check_the_distance);
                mStateLayout.addView(stateView);
            } else {
                if(mDetectorInfo.alarmState == 1) {
                    View stateView = getLayoutInflater().inflate(R.layout.detector_settings_state_item, mStateLayout, false);
                    if(mStateLayout.getChildCount() > 0)
                        stateView.findViewById(R.id.state).setVisibility(4);
                    TextView stateValue = (TextView)stateView.findViewById(R.id.state_value);
                    stateValue.setTextColor(getResources().getColor(R.color.state_warning_text));
                    TextView stateDesc = (TextView)stateView.findViewById(R.id.state_desc);
                    // The alarm text depends on the detector type: both magnetometer types show
                    // "opened", gas and waterlogging have their own texts, and any other type
                    // shows a generic "abnormal" with the description hidden.
                    switch(mDetectorType) {
                        case MAGNETOMETER:
                        case MOVE_MAGNETOMETER:
                            stateValue.setText(R.string.opened);
                            stateDesc.setText(R.string.please_check_the_door_or_window);
                            break;

                        case GAS:
                            stateValue.setText(R.string.gas_leak);
                            stateDesc.setText(R.string.gas_leak_desc);
                            break;

                        case WATERLOGGING:
                            stateValue.setText(R.string.ponding);
                            stateDesc.setText(R.string.ponding_desc);
                            break;

                        default:
                            stateValue.setText(R.string.abnormal);
                            stateDesc.setVisibility(8);
                            break;
                    }
                    mStateLayout.addView(stateView);
                }
                if(mDetectorInfo.lowBatteryState == 1) {
                    View stateView = getLayoutInflater().inflate(R.layout.detector_settings_state_item, mStateLayout, false);
                    if(mStateLayout.getChildCount() > 0)
                        stateView.findViewById(R.id.state).setVisibility(4);
                    TextView stateValue = (TextView)stateView.findViewById(R.id.state_value);
                    stateValue.setText(R.string.battery_is_low);
                    stateValue.setTextColor(getResources().getColor(R.color.state_abnormal_text));
                    ((TextView)stateView.findViewById(R.id.state_desc)).setText(R.string.please_replace_battery);
                    mStateLayout.addView(stateView);
                }
            }
            // Reached only when no state flag was 1, for example offline 0, alarm 0 and battery 0.
            if(mStateLayout.getChildCount() == 0) {
                View stateView = getLayoutInflater().inflate(R.layout.detector_settings_state_item, mStateLayout, false);
                TextView stateValue = (TextView)stateView.findViewById(R.id.state_value);
                stateValue.setText(R.string.normal);
                stateValue.setTextColor(getResources().getColor(R.color.state_normal_text));
                stateView.findViewById(R.id.state_desc).setVisibility(8);
                mStateLayout.addView(stateView);
            }
        }
    }

    /**
     * Re-queries linked cameras every time the page returns to the front.
     * DetectorBindCameraActivity is started without a result, so this is how its changes appear
     * here.
     */
    public void onResume() {
        super.onResume();
        (new QueryBindCamerasTask()).execute(new Void[0]);
    }

    /**
     * Request 1 is the rename screen and request 2 the guard screen; only RESULT_OK (-1) is
     * applied. Rename returns just the new name, so only the name view is updated. The guard
     * screen returns a whole replacement PeripheralInfo, which needs a full refresh.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1 && resultCode == -1) {
            mDetectorInfo.name = data.getStringExtra("com.videogo.EXTRA_NAME");
            mNameText.setText(mDetectorInfo.name);
            mOper = 2;
        } else
        if(requestCode == 2 && resultCode == -1) {
            mDetectorInfo = (PeripheralInfo)data.getParcelableExtra("com.videogo.EXTRA_DETECTOR_INFO");
            refreshDetectorInfo();
            mOper = 2;
        }
    }

    /**
     * Always reports RESULT_OK, even when nothing changed; the detector is attached only when
     * mOper is non-zero. This runs both from the back button and after a successful delete.
     */
    public void finish() {
        Intent i = new Intent();
        i.putExtra("com.videogo.EXTRA_OPER", mOper);
        if(mOper != 0)
            i.putExtra("com.videogo.EXTRA_DETECTOR_INFO", mDetectorInfo);
        setResult(-1, i);
        super.finish();
    }

    /**
     * Each query uses a new instance, so errorCode starts at 100000, which this class treats as
     * "no error". Any other value after doInBackground switches the tip to the retry state.
     */
    class QueryBindCamerasTask extends HikAsyncTask {
        private int errorCode = 100000;

        public final Object doInBackground(Object aobj[]) {
            return queryBindCameras();
        }

        /**
         * Shows the first linked camera: its sub-serial is looked up among local devices, and its
         * name is shown if known, otherwise the raw serial. An empty result with bindCameraNew set
         * shows the "new" badge instead of the tip.
         */
        public final void onPostExecute(Object obj) {
            List list = (List)obj;
            super.onPostExecute(list);
            mBindProgress.setVisibility(8);
            mBindCameraList = null;
            if(list != null && list.size() > 0) {
                mBindCameraList = (ArrayList)list;
                DeviceInfoEx camera = DeviceManager.getInstance().getDeviceBySerial(((BindCameraItem)list.get(0)).getDevSubSerial());
                mBindCameraTip.setText(camera != null ? camera.getName()
                        : ((BindCameraItem)list.get(0)).getDevSubSerial());
                // Storing the text makes the tag non-null, which marks a successful query for the
                // click handler.
                mBindCameraTip.setTag(mBindCameraTip.getText());
                mBindCameraTip.setVisibility(0);
            } else if(mLocalInfo.bindCameraNew) {
                mBindCameraNew.setVisibility(0);
            } else {
                mBindCameraTip.setText(R.string.unbind_camera);
                mBindCameraTip.setTag(mBindCameraTip.getText());
                mBindCameraTip.setVisibility(0);
            }
            if(errorCode != 100000) {
                // a null tag makes the tip retry the query when clicked
                mBindCameraTip.setText(R.string.refresh);
                mBindCameraTip.setTag(null);
                mBindCameraTip.setVisibility(0);
                // 99997 sends the user to login, 106002 opens signature verification, and any
                // other code shows a toast that includes the code.
                if(errorCode == 99997)
                    ActivityUtils.redirectToLogin(DetectorSettingActivity.this);
                else if(errorCode == 106002)
                    ActivityUtils.openVerifySignature(DetectorSettingActivity.this, null);
                else
                    showErrorToast(R.string.query_related_device_fail, errorCode);
            }
            // Attaches the shared listener to the tip after every query, whatever the outcome.
            mBindCameraTip.setOnClickListener(mClickListener);
        }

        /**
         * Hides the tip and badge while the progress bar is visible; a visible progress bar also
         * blocks taps on the linked-camera row and tip.
         */
        public final void onPreExecute() {
            super.onPreExecute();
            mBindProgress.setVisibility(0);
            mBindCameraTip.setVisibility(8);
            mBindCameraNew.setVisibility(8);
        }

        /**
         * Without a network, sets 99991 and makes no request. Otherwise it sends the host serial
         * and detector serial to the ipcBindList endpoint.
         */
        private List<BindCameraItem> queryBindCameras() {
            if(!ConnectionDetector.isNetworkAvailable(DetectorSettingActivity.this)) {
                errorCode = 99991;
                return null;
            }
            List list;
            try {
                CloudFileClient connectMgr = CloudFileClient.getInstance();
                String deviceSerial = mDetectorInfo.deviceSerial;
                String detectorSerial = mDetectorInfo.serial;
                BaseDetectorInfo info = new BaseDetectorInfo();
                info.setDeviceSerial(deviceSerial);
                info.setPeripheralSerial(detectorSerial);
                list = (List)connectMgr.restClient.request(new GetBindCameraListReq().buidParams(info),
                        "/api/deviceConnect/ipcBindList", new GetBindCameraListResp());
            } catch(VideoGoNetSDKException e) {
                // An exception with code 99998 leaves errorCode untouched and yields a null list,
                // so onPostExecute treats it like an empty result rather than a failure.
                if(e.getErrorCode() != 99998) {
                    errorCode = e.getErrorCode();
                    return null;
                }
                list = null;
            }
            return list;
        }
    }

    class DeleteDetectorTask extends HikAsyncTask {
        /**
         * Result 0 sets mOper to 3 and finishes, so the caller receives the detector with that
         * operation. 380121 gets its own offline toast, and any other code gets a generic failure
         * toast.
         */
        public final void onPostExecute(Object obj) {
            Integer result = (Integer)obj;
            dismissLoading();
            if(result.intValue() == 0) {
                showToast(R.string.probe_delete_success);
                mOper = 3;
                finish();
            } else {
                LogUtil.d(TAG, (new StringBuilder("\u5220\u9664\u5931\u8d25\u539f\u56e0  errorCode = ")).append(result).toString());
                if(result.intValue() == 380121)
                    showToast(R.string.detector_delete_offline);
                else
                    showToast(R.string.alarm_message_del_fail_txt);
            }
        }

        public final void onPreExecute() {
            showLoading(R.string.probe_delete);
        }

        /**
         * Makes at most two delDetector calls. A failure is turned into 380000 plus the CAS
         * client's last error; for example, last error 42 gives 380042. That value, or 380003,
         * leads to another attempt while count is below 2. Any other failure, or a second failure,
         * ends the loop with that code.
         */
        public final Object doInBackground(Object aobj[]) {
            CasClientManager casClient = CasClientManager.getInstance();
            DeviceInfoEx deviceInfo = mDeviceInfo;
            String detectorSerial = mDetectorInfo.serial;
            String detectorType = mDetectorType.getType();
            int count = 0;
            int error;
            // one retry with a fresh operation code when the cached one is rejected
            do {
                count++;
                ST_SERVER_INFO akCasLogonInfo = casClient.getServerInfo(deviceInfo);
                ST_DEV_INFO astCasDev = CasClientManager.getDevInfo(deviceInfo);
                if(casClient.casClient.delDetector(casClient.accountInfo.getSessionId(), akCasLogonInfo, astCasDev, detectorSerial, 0, "", detectorType, "", true)) {
                    error = 0;
                    break;
                }
                error = 380000 + casClient.casClient.getLastError();
                LogUtil.d("DeviceInfoCtrl", (new StringBuilder("delDetector errorCode == ")).append(error).toString());
                if(error != 380042 && error != 380003) {
                    break;
                }
                LogUtil.d("DeviceInfoCtrl", "delDetector \u91cd\u65b0\u83b7\u53d6\u64cd\u4f5c\u7801....");
                // deviceInfo is the same object as mDeviceInfo, so clearing these fields also
                // affects every other holder of that host object.
                deviceInfo.operationCode = null;
                deviceInfo.operationKey = null;
            } while(count < 2);

            // After a successful delete, removes the first peripheral whose serial matches from
            // the host's in-memory list. This runs on the background thread.
            if(error == 0 && deviceInfo.peripheralList != null && !TextUtils.isEmpty(detectorSerial))
                for(int i = 0; i < deviceInfo.peripheralList.size(); i++) {
                    PeripheralInfo peri = deviceInfo.peripheralList.get(i);
                    if(peri != null && detectorSerial.equals(peri.serial)) {
                        deviceInfo.peripheralList.remove(peri);
                        break;
                    }
                }

            return Integer.valueOf(error);
        }

        DeleteDetectorTask() {
        }
    }


    class BackClickListener
        implements android.view.View.OnClickListener {

        public void onClick(View v) {
            finish();
        }

        BackClickListener() {
        }
    }


    class SettingClickListener
        implements android.view.View.OnClickListener {

        /**
         * Dispatches on the tapped view's id. The guard and rename screens are started for results
         * 2 and 1, which onActivityResult handles.
         */
        @Override
        public final void onClick(View v) {
            switch (v.getId()) {
                case R.id.guard_layout: {
                    HikStat.onEvent(HikAction.ACTION_DETECTOR_defence_set);
                    Intent i = new Intent(DetectorSettingActivity.this, DetectorGuardSettingActivity.class);
                    i.putExtra("com.videogo.EXTRA_DETECTOR_INFO", mDetectorInfo);
                    startActivityForResult(i, 2);
                    break;
                }
                case R.id.bind_camera_layout: {
                    HikStat.onEvent(HikAction.ACTION_DETECTOR_link);
                    // Taps are ignored while a query is running. When the host is offline, a toast
                    // is shown instead of the link screen, but in both cases the "new" flag below
                    // is cleared.
                    if(mBindProgress.getVisibility() != 0) {
                        if(mDeviceInfo.isOnline()) {
                            Intent i = new Intent(DetectorSettingActivity.this, DetectorBindCameraActivity.class);
                            i.putExtra("com.videogo.EXTRA_DETECTOR_INFO", mDetectorInfo);
                            i.putParcelableArrayListExtra("bindCameraList", mBindCameraList);
                            startActivity(i);
                        } else {
                            showToast(R.string.intelligent_linkage_offline);
                        }
                        // Clears the flag in memory and in preferences, so later empty query
                        // results show the "unbind" text instead of the badge.
                        mLocalInfo.bindCameraNew = false;
                        if(mLocalInfo.editor != null) {
                            mLocalInfo.editor.putBoolean("is_bind_camera_new", false);
                            mLocalInfo.editor.commit();
                        }
                    }
                    break;
                }
                case R.id.detector_info_layout: {
                    HikStat.onEvent(HikAction.DD_modifyName);
                    Intent i = new Intent(DetectorSettingActivity.this, ModifyDeviceNameActivity.class);
                    i.putExtra("com.videogo.EXTRA_DETECTOR_INFO", mDetectorInfo);
                    startActivityForResult(i, 1);
                    overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
                    break;
                }
                case R.id.bind_camera_tip: {
                    // A non-null tag means the last query had no error, and the tap behaves like
                    // the linked-camera row; a null tag runs the query again.
                    if(mBindCameraTip.getTag() != null) {
                        if(mBindProgress.getVisibility() != 0) {
                            if(mDeviceInfo.isOnline()) {
                                Intent i = new Intent(DetectorSettingActivity.this, DetectorBindCameraActivity.class);
                                i.putExtra("com.videogo.EXTRA_DETECTOR_INFO", mDetectorInfo);
                                i.putParcelableArrayListExtra("bindCameraList", mBindCameraList);
                                startActivity(i);
                            } else {
                                showToast(R.string.intelligent_linkage_offline);
                            }
                            mLocalInfo.bindCameraNew = false;
                            if(mLocalInfo.editor != null) {
                                mLocalInfo.editor.putBoolean("is_bind_camera_new", false);
                                mLocalInfo.editor.commit();
                            }
                        }
                    } else {
                        (new QueryBindCamerasTask()).execute(new Void[0]);
                    }
                    break;
                }
                case R.id.associated_layout: {
                    Intent i = new Intent(DetectorSettingActivity.this, DeviceSettingActivity.class);
                    i.putExtra("com.videogo.EXTRA_DEVICE_ID", mDeviceInfo.getDeviceId());
                    startActivity(i);
                    break;
                }
                case R.id.device_delete: {
                    // A capability value of 0 stops deletion before the confirmation dialog.
                    // Whether the host is online is checked only when the user confirms.
                    if(mDeviceInfo.getSupportInt("support_add_del_detector") == 0) {
                        showToast(R.string.detector_delete_not_support);
                        return;
                    }
                    (new AlertDialog.Builder(DetectorSettingActivity.this)).setMessage(getString(R.string.detail_del_device_btn_tip)).setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {

                        public final void onClick(DialogInterface dialog, int which) {
                            if(mDeviceInfo.isOnline())
                                (new DeleteDetectorTask()).execute(new Void[0]);
                            else
                                showToast(R.string.detector_delete_offline);
                        }
                    }).show();
                    break;
                }
                default:
                    break;
            }
        }

        SettingClickListener() {
        }
    }

}
